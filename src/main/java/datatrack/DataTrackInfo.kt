package datatrack

import uniffi.livekit_datatrack.DataTrackFrameEncoding

/**
 * Information about a data track.
 *
 * @property sid Assigned SID.
 * @property name Name of the track.
 * @property usesE2ee Whether the track uses end-to-end encryption.
 * @property schema Optional schema ID describing the data on the track.
 * @property frameEncoding Declared frame encoding.
 */
data class DataTrackInfo (
    var sid: String,
    var name: String,
    var usesE2ee: Boolean = false,
    var schema: DataTrackSchemaId? = null,
    var frameEncoding: DataTrackFrameEncoding? = null,
)
