package app.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** Info snapshot di una call di gruppo attiva. */
@Serializable
data class ActiveGroupCallInfo(
    val callId: String,
    val video: Boolean = false,
    val participants: List<Int> = emptyList(),
    val startedAt: JsonElement? = null,
    val recording: Boolean = false,
)
