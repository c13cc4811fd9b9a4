package s0

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put

/** kotlinx.serialization.json.JsonElementBuildersKt under its obfuscated name. */
object c_2 {
    /** put(key, String). */
    @JvmStatic
    fun R(builder: JsonObjectBuilder, key: String, value: String?): JsonElement? = builder.put(key, value)
}
