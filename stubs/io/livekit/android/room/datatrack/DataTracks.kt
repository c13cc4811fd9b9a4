// Stand-in for livekit-android's data-track API (not served): the types LocalDataTrack's frame sending uses.
package io.livekit.android.room.datatrack

typealias DataTrackFrame = datatrack.DataTrackFrame
typealias DataTrackInfo = datatrack.DataTrackInfo

/** Marks the data-track API, which LiveKit still calls experimental. */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalDataTracks

/** Where frames are pushed. */
interface DataTrackFrameSink {
    val isPublished: Boolean

    fun tryPush(frame: DataTrackFrame): Result<Unit>
}

/** A sink made of a track's published flag and its push function. */
class FlowFrameSink(
    private val published: () -> Boolean,
    private val push: (DataTrackFrame) -> Result<Unit>,
) : DataTrackFrameSink {
    override val isPublished: Boolean get() = published()

    override fun tryPush(frame: DataTrackFrame): Result<Unit> = push(frame)
}

/** Why a frame could not be pushed. */
sealed class DataTrackPushFrameException(message: String, cause: Throwable? = null) : Exception(message, cause) {
    class TrackUnpublished(message: String) : DataTrackPushFrameException(message)

    class QueueFull(message: String) : DataTrackPushFrameException(message)

    class Internal(message: String, cause: Throwable? = null) : DataTrackPushFrameException(message, cause)
}
