package app.data

import kotlinx.serialization.Serializable

// Информация о звонке. `kind` по умолчанию — "direct".
@Serializable
data class CallInfo(
    val id: String,
    val video: Boolean = false,
    val result: String? = null,
    val duration: Int? = null,
    val recording: Boolean = false,
    val transcript: CallTranscriptInfo? = null,
    val kind: String = "direct",
    val participants: List<Int> = emptyList(),
)
