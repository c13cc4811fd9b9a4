package app.data

import kotlinx.serialization.Serializable

/**
 * Transcript of a finished call.
 */
@Serializable
data class CallTranscriptResponse(
    val status: String = "off",
    val lang: String? = null,
    val segments: List<CallTranscriptSegment> = emptyList(),
)
