package app.call3

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonPrimitive

/** Small readers the call files use: the token type in an auth header and a call event's recording flag. */
object ApiHelper {
    // Returns the space-separated word that follows "typ", if any.
    @JvmStatic
    fun extractTypToken(authHeader: String?): String? = authHeader?.let { header ->
        val parts = header.split(' ')
        val i = parts.indexOf("typ")
        if (i >= 0 && i + 1 < parts.size) parts[i + 1] else null
    }

    // Reads the "recording" flag; null when it is absent or not a boolean.
    @JvmStatic
    fun isRecording(caps: JsonObject): Boolean? = caps["recording"]?.jsonPrimitive?.booleanOrNull
}
