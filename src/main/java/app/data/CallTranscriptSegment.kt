/*
 * One transcript segment: optional speaker id, name, millisecond time span and text.
 */
package app.data

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so segments missing keys still decode.
 */
@Serializable
data class CallTranscriptSegment(
    val userId: Int? = null,
    val name: String = "",
    val startMs: Long = 0,
    val endMs: Long = 0,
    val text: String = "",
)
