package datatrack

import uniffi.livekit_datatrack.DataTrackFrameEncoding

/**
 * Options for publishing a data track.
 *
 * @property name Name of the track.
 * @property schema Optional schema ID.
 * @property frameEncoding Optional declared frame encoding.
 */
data class DataTrackOptions(
    val name: String,
    val schema: DataTrackSchemaId? = null,
    val frameEncoding: DataTrackFrameEncoding? = null,
)
