package app.data

import kotlinx.serialization.json.Json

/** The Json the server's answers are read with: they may carry fields the app doesn't know. */
object ServerJson {
    @JvmStatic
    fun create(): Json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
    }
}
