// Stand-in for LiveKit's generated uniffi runtime (not served): callback types, vtables and foreign-future plumbing of io.livekit.uniffi.
package io.livekit.uniffi

import com.sun.jna.Callback
import com.sun.jna.Structure
import handles.HandleMap
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import shared.HelperState

interface UniffiCallbackInterfaceFree : Callback {
    fun callback(handle: Long)
}

interface UniffiCallbackInterfaceClone : Callback {
    fun callback(handle: Long): Long
}

interface UniffiForeignFutureCompleteVoid : Callback {
    fun callback(callbackData: Long, result: UniffiForeignFutureResultVoid.UniffiByValue)
}

@Structure.FieldOrder("callStatus")
open class UniffiForeignFutureResultVoid(
    @JvmField var callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    class UniffiByValue(callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue()) :
        UniffiForeignFutureResultVoid(callStatus), Structure.ByValue
}

/** UniffiRustCallStatus.Companion. */
class UniffiRustCallStatusCompanion {
    fun create(code: Byte, errorBuf: RustBuffer.ByValue): UniffiRustCallStatus.ByValue =
        UniffiRustCallStatus.ByValue().also {
            it.code = code
            it.error_buf = errorBuf
        }
}

/** Shared state of the bindings: the class-init lock holder and the jobs of foreign futures. */
object RustCallHelper {
    @JvmField
    val state = HelperState()

    @JvmField
    val handleMap = ForeignFutureJobs()
}

/** The coroutines started for Rust's foreign futures, by handle. */
class ForeignFutureJobs {
    private val jobs = HandleMap<Job>(16)

    /** Registers a started job and gives its handle. */
    fun insertHandle(job: Job): Long = jobs.insertHandle(job)

    fun removeHandle(handle: Long): Job = jobs.removeHandle(handle)
}

/** Rust dropped a foreign future: its job is cancelled. */
object uniffiForeignFutureDroppedCallbackImpl : UniffiForeignFutureDroppedCallback {
    override fun callback(handle: Long) {
        RustCallHelper.handleMap.removeHandle(handle).cancel()
    }
}

/** Rust woke a polled future: the waiting continuation resumes with the poll result. */
object uniffiRustFutureContinuationCallbackImpl : UniffiRustFutureContinuationCallback {
    override fun callback(data: Long, pollResult: Byte) {
        continuationMap.removeHandle(data).resume(pollResult)
    }
}

internal fun RustBuffer.Companion.alloc(size: Long): RustBuffer.ByValue = alloc(size.toULong())

@Structure.FieldOrder("uniffiFree", "uniffiClone", "onByteStreamOpened", "onTextStreamOpened", "onStreamClosed")
open class UniffiVTableCallbackInterfaceIncomingDataStreamManagerDelegate(
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField var onByteStreamOpened: UniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod0? = null,
    @JvmField var onTextStreamOpened: UniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod1? = null,
    @JvmField var onStreamClosed: UniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod2? = null,
) : Structure() {
    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        onByteStreamOpened: UniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod0? = null,
        onTextStreamOpened: UniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod1? = null,
        onStreamClosed: UniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod2? = null,
    ) : UniffiVTableCallbackInterfaceIncomingDataStreamManagerDelegate(
        uniffiFree, uniffiClone, onByteStreamOpened, onTextStreamOpened, onStreamClosed,
    ), Structure.ByValue
}

@Structure.FieldOrder("uniffiFree", "uniffiClone", "onSignalRequest", "onPacketsAvailable")
open class UniffiVTableCallbackInterfaceLocalDataTrackManagerDelegate(
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField var onSignalRequest: UniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod0? = null,
    @JvmField var onPacketsAvailable: UniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod1? = null,
) : Structure() {
    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        onSignalRequest: UniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod0? = null,
        onPacketsAvailable: UniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod1? = null,
    ) : UniffiVTableCallbackInterfaceLocalDataTrackManagerDelegate(
        uniffiFree, uniffiClone, onSignalRequest, onPacketsAvailable,
    ), Structure.ByValue
}

@Structure.FieldOrder("uniffiFree", "uniffiClone", "onPacketsAvailable")
open class UniffiVTableCallbackInterfaceOutgoingDataStreamManagerDelegate(
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField var onPacketsAvailable: UniffiCallbackInterfaceOutgoingDataStreamManagerDelegateMethod0? = null,
) : Structure() {
    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        onPacketsAvailable: UniffiCallbackInterfaceOutgoingDataStreamManagerDelegateMethod0? = null,
    ) : UniffiVTableCallbackInterfaceOutgoingDataStreamManagerDelegate(uniffiFree, uniffiClone, onPacketsAvailable),
        Structure.ByValue
}

@Structure.FieldOrder("uniffiFree", "uniffiClone", "onSignalRequest", "onTrackPublished", "onTrackUnpublished")
open class UniffiVTableCallbackInterfaceRemoteDataTrackManagerDelegate(
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField var onSignalRequest: UniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod0? = null,
    @JvmField var onTrackPublished: UniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod1? = null,
    @JvmField var onTrackUnpublished: UniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod2? = null,
) : Structure() {
    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        onSignalRequest: UniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod0? = null,
        onTrackPublished: UniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod1? = null,
        onTrackUnpublished: UniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod2? = null,
    ) : UniffiVTableCallbackInterfaceRemoteDataTrackManagerDelegate(
        uniffiFree, uniffiClone, onSignalRequest, onTrackPublished, onTrackUnpublished,
    ), Structure.ByValue
}

@Structure.FieldOrder("uniffiFree", "uniffiClone", "remoteClientProtocol", "remoteCapabilities", "remoteIdentities")
open class UniffiVTableCallbackInterfaceRemoteParticipantRegistryDelegate(
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField var remoteClientProtocol: UniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod0? = null,
    @JvmField var remoteCapabilities: UniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod1? = null,
    @JvmField var remoteIdentities: UniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod2? = null,
) : Structure() {
    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        remoteClientProtocol: UniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod0? = null,
        remoteCapabilities: UniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod1? = null,
        remoteIdentities: UniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod2? = null,
    ) : UniffiVTableCallbackInterfaceRemoteParticipantRegistryDelegate(
        uniffiFree, uniffiClone, remoteClientProtocol, remoteCapabilities, remoteIdentities,
    ), Structure.ByValue
}
