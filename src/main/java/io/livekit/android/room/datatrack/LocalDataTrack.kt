package io.livekit.android.room.datatrack

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.takeWhile

/**
 * A publicly-exposed handle to a data track originating from the local participant,
 * allowing the user to send frames and control the lifetime of the track.
 */
@ExperimentalDataTracks
abstract class LocalDataTrack internal constructor() {

    /** The root info (handle + name) describing this track. */
    abstract val info: DataTrackInfo

    /** Whether the track has been published and not yet unpublished. */
    abstract val isPublished: Boolean

    /**
     * Try pushing a frame onto the track.
     *
     * Only one frame can be sent at a time per track. As long as we are using a protocol
     * that requires ACKs, this is enforced every time the track is published ([Room]) or
     * the track is recreated after a reconnection (to ensure correct re-ordering of frames).
     *
     * For this reason, as well as to avoid unbounded memory use, this method fails if another
     * frame is already pending.
     */
    abstract fun tryPush(frame: DataTrackFrame): Result<Unit>

    /** Send a sequence of data frames until the backing flow ends or the track is unpublished. */
    suspend fun sendFrames(
        frames: Flow<DataTrackFrame>,
        onQueueFull: FrameDropPolicy = FrameDropPolicy.FAIL,
    ) = FlowFrameSink(::isPublished) { tryPush(it) }.sendFrames(frames, onQueueFull)

    /** What to do when pushing a frame when the queue is full. */
    enum class FrameDropPolicy {
        /** Fail the [sendFrames] call. */
        FAIL,

        /** Drop frames and continue. */
        DROP,
    }
}

/**
 * Pushes each frame of [frames] onto this sink, stopping once the sink is unpublished
 * or a push produced a final outcome.
 */
internal suspend fun DataTrackFrameSink.sendFrames(
    frames: Flow<DataTrackFrame>,
    onQueueFull: LocalDataTrack.FrameDropPolicy,
): Result<Unit> {
    // Stays null while sending should continue.
    var outcome: Result<Unit>? = null
    // The check runs before each frame, so a set outcome or an unpublished track stops collection
    // and the upstream flow is not read further.
    frames
        .takeWhile { isPublished && outcome == null }
        .collect { frame ->
            outcome = sendOne(this, frame, onQueueFull)
        }
    // An empty flow, or one that ends with no final outcome, counts as success.
    return outcome ?: Result.success(Unit)
}

/**
 * Pushes a single frame. Returns null to keep sending, or the result that ends sending.
 */
private fun sendOne(
    sink: DataTrackFrameSink,
    frame: DataTrackFrame,
    policy: LocalDataTrack.FrameDropPolicy,
): Result<Unit>? {
    // An unpublished track counts as a normal end, not an error.
    if (!sink.isPublished) {
        return Result.success(Unit)
    }
    val error = sink.tryPush(frame).exceptionOrNull() ?: return null
    // Unpublishing counts as a normal end. A full queue ends sending only under FAIL, while under
    // DROP that frame is skipped. Errors of other types are wrapped as Internal.
    return when (error) {
        is DataTrackPushFrameException.TrackUnpublished -> Result.success(Unit)
        is DataTrackPushFrameException.QueueFull ->
            if (policy == LocalDataTrack.FrameDropPolicy.FAIL) Result.failure(error) else null
        is DataTrackPushFrameException -> Result.failure(error)
        else -> Result.failure(DataTrackPushFrameException.Internal(error.message ?: "", error))
    }
}
