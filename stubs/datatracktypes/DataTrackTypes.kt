// Stand-in for LiveKit's generated data-track types (not served); the records are the ones in package datatrack.
package datatracktypes

typealias DataTrackInfo = datatrack.DataTrackInfo
typealias DataTrackSchema = datatrack.DataTrackSchemaId
typealias DataTrackSpec = datatrack.DataTrackOptions
typealias UniffiInternalException = runtime.UniffiInternalException

/** An empty record, as the converter fills it field by field. */
fun DataTrackInfo(): DataTrackInfo = datatrack.DataTrackInfo(sid = "", name = "")

/** A data-track call's error; the variants carry Rust's message. */
sealed class DataTrackError(message: String) : Exception(message) {
    companion object {
        val errorHandler: io.livekit.uniffi.ValueLifter = io.livekit.uniffi.CallErrorLifter()
    }
}

class InvalidInputError(message: String) : DataTrackError(message)

class NotConnectedError(message: String) : DataTrackError(message)

class TimeoutError(message: String) : DataTrackError(message)

class InternalError(message: String) : DataTrackError(message)

/** A subscriber handle. */
data class Handle(val handle: Int)
