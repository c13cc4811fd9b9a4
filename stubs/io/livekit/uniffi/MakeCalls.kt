// Stand-in for LiveKit's generated uniffi runtime (not served): the makeCall lambdas of the delegate callbacks.
package io.livekit.uniffi

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** makeCall of IncomingDataStreamManagerDelegate.onByteStreamOpened. */
class ByteStreamOpenedCall(
    private val delegate: IncomingDataStreamManagerDelegate,
    private val streamHandle: Long,
    private val identity: RustBuffer.ByValue,
) : () -> Unit {
    override fun invoke() = delegate.onByteStreamOpened(streamHandle, FfiConverterString.a(identity))
}

/** makeCall of IncomingDataStreamManagerDelegate.onTextStreamOpened. */
class TextStreamOpenedCall(
    private val delegate: IncomingDataStreamManagerDelegate,
    private val streamHandle: Long,
    private val identity: RustBuffer.ByValue,
) : () -> Unit {
    override fun invoke() = delegate.onTextStreamOpened(streamHandle, FfiConverterString.a(identity))
}

/** makeCall of IncomingDataStreamManagerDelegate.onStreamClosed. */
class StreamClosedCall(
    private val delegate: IncomingDataStreamManagerDelegate,
    private val streamId: RustBuffer.ByValue,
    private val identity: RustBuffer.ByValue,
) : () -> Unit {
    override fun invoke() = delegate.onStreamClosed(
        FfiConverterString.a(streamId),
        FfiConverterString.a(identity),
    )
}

/** makeCall of LocalDataTrackManagerDelegate.onPacketsAvailable. */
class LocalPacketsAvailableCall(private val delegate: LocalDataTrackManagerDelegate, private val packets: RustBuffer.ByValue) : () -> Unit {
    override fun invoke() = delegate.onPacketsAvailable(FfiConverterHelper.lift(ListConverter, packets))
}

/** makeCall of LocalDataTrackManagerDelegate.onSignalRequest. */
class LocalSignalRequestCall(private val delegate: LocalDataTrackManagerDelegate, private val request: RustBuffer.ByValue) : () -> Unit {
    override fun invoke() = delegate.onSignalRequest(FfiConverterHelper.lift(ByteArrayConverter, request))
}

/** makeCall of RemoteDataTrackManagerDelegate.onSignalRequest. */
class RemoteSignalRequestCall(private val delegate: RemoteDataTrackManagerDelegate, private val request: RustBuffer.ByValue) : () -> Unit {
    override fun invoke() = delegate.onSignalRequest(FfiConverterHelper.lift(ByteArrayConverter, request))
}

/** makeCall of RemoteDataTrackManagerDelegate.onTrackPublished. */
class TrackPublishedCall(private val track: Long, private val delegate: RemoteDataTrackManagerDelegate) : () -> Unit {
    override fun invoke() = delegate.onTrackPublished(track)
}

/** makeCall of RemoteDataTrackManagerDelegate.onTrackUnpublished. */
class TrackUnpublishedCall(private val delegate: RemoteDataTrackManagerDelegate, private val sid: RustBuffer.ByValue) : () -> Unit {
    override fun invoke() = delegate.onTrackUnpublished(FfiConverterString.a(sid))
}

/** makeCall of OutgoingDataStreamManagerDelegate.onPacketsAvailable. */
class OutgoingPacketsJob(
    private val delegate: OutgoingDataStreamManagerDelegate,
    private val packets: RustBuffer.ByValue,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) {
    suspend operator fun invoke() = delegate.onPacketsAvailable(FfiConverterHelper.lift(ListConverter, packets))
}

/** Completes the foreign future with success. */
class OutgoingCompleteCallback(private val callback: UniffiForeignFutureCompleteVoid, private val callbackData: Long) : (Unit) -> Unit {
    override fun invoke(result: Unit) {
        val uniffiResult = UniffiForeignFutureResultVoid.UniffiByValue(UniffiRustCallStatus.ByValue())
        uniffiResult.write()
        callback.callback(callbackData, uniffiResult)
    }
}

/** Completes the foreign future with the given failure status. */
class OutgoingFailCallback(private val callback: UniffiForeignFutureCompleteVoid, private val callbackData: Long) :
    (UniffiRustCallStatus.ByValue) -> Unit {
    override fun invoke(status: UniffiRustCallStatus.ByValue) {
        callback.callback(callbackData, UniffiForeignFutureResultVoid.UniffiByValue(status))
    }
}

/** The coroutine body: runs the call and completes the future exactly once. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun OutgoingPacketsTask(
    job: OutgoingPacketsJob,
    fail: OutgoingFailCallback,
    complete: OutgoingCompleteCallback,
    completion: Continuation<Unit>?,
): suspend CoroutineScope.() -> Unit = {
    val failure = try {
        job()
        null
    } catch (e: Exception) {
        e
    }
    if (failure == null) {
        complete(Unit)
    } else {
        fail(UniffiRustCallStatus.Companion.create(2, FfiConverterString.lower(failure.toString())))
    }
}
