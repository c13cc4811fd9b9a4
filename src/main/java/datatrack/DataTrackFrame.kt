package datatrack

import core.Timestamp

/**
 * A data track frame.
 *
 * @property payload Frame payload.
 * @property userTimestamp Optional user timestamp.
 */
data class DataTrackFrame(
    @JvmField
    val payload: ByteArray,
    val userTimestamp: ULong? = null,
) {
    /** The user timestamp as the bindings' Java converter reads it. */
    @JvmField
    val timestamp: Timestamp? = userTimestamp?.let { Timestamp(it.toLong()) }

    constructor(payload: ByteArray, timestamp: Timestamp?) : this(payload, timestamp?.value?.toULong())
}
