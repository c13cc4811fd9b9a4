package K2

import kotlinx.serialization.json.JsonBuilder

/** The Json configuration every decode of the app uses (kind 3): answers may carry fields the app doesn't know. */
class k_2(private val kind: Int) : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
        builder.coerceInputValues = true
    }
}
