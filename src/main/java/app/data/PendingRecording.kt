package app.data

import kotlinx.serialization.Serializable

/**
 * Bookkeeping entry for a recorded call; the file at [path] holds the recorded audio.
 */
@Serializable
data class PendingRecording(
    val callId: String,
    val path: String,
    val startedAt: Long,
    val durationMs: Long,
    val createdAt: Long,
    val mime: String = "audio/mp4",
)
