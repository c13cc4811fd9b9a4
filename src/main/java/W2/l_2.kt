package W2

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

/** Statics the app's code reaches as W2.l_2. */
object l_2 {
    /** A Json built by [builderAction]. */
    @JvmStatic
    fun f(builderAction: (JsonBuilder) -> Unit): Json = Json(builderAction = builderAction)
}
