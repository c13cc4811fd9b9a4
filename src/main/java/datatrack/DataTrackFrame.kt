package datatrack

/**
 * A data track frame.
 *
 * @property payload Frame payload.
 * @property userTimestamp Optional user timestamp.
 */
data class DataTrackFrame(
    val payload: ByteArray,
    val userTimestamp: ULong? = null,
)
