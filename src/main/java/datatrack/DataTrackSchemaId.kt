package datatrack

import uniffi.livekit_datatrack.DataTrackSchemaEncoding

/**
 * Describes the data inside a data track.
 * @property name Schema name.
 * @property encoding Schema encoding.
 */
data class DataTrackSchemaId(
    val name: String,
    val encoding: DataTrackSchemaEncoding,
)
