package app.data

import kotlinx.serialization.Serializable

// Транскрипт звонка. status по умолчанию — "off".
@Serializable
data class CallTranscriptInfo(
    val status: String = "off",
    val segments: Int = 0,
    val lang: String? = null,
)
