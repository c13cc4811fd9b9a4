// Stand-in for LiveKit's generated uniffi runtime (not served): the vtables of the remote-track and participant-registry delegates.
package io.livekit.uniffi

import com.sun.jna.ptr.IntByReference
import java.nio.ByteBuffer

object RemoteDataTrackManagerDelegateVtables {
    /** free, clone, onSignalRequest, onTrackPublished, onTrackUnpublished: the native order. */
    @JvmField
    val remoteDataTrackVtable = UniffiVTableCallbackInterfaceRemoteDataTrackManagerDelegate.UniffiByValue(
        `uniffiCallbackInterfaceRemoteDataTrackManagerDelegate$uniffiFree`,
        `uniffiCallbackInterfaceRemoteDataTrackManagerDelegate$uniffiClone`,
        `uniffiCallbackInterfaceRemoteDataTrackManagerDelegate$onSignalRequest`,
        `uniffiCallbackInterfaceRemoteDataTrackManagerDelegate$onTrackPublished`,
        `uniffiCallbackInterfaceRemoteDataTrackManagerDelegate$onTrackUnpublished`,
    )
}

object RemoteParticipantRegistryDelegateVtables {
    @JvmField
    val remoteParticipantRegistryVtable = UniffiVTableCallbackInterfaceRemoteParticipantRegistryDelegate.UniffiByValue(
        RemoteParticipantRegistryCallbacks.uniffiFree,
        RemoteParticipantRegistryCallbacks.uniffiClone,
        RemoteParticipantRegistryCallbacks.remoteClientProtocol,
        RemoteParticipantRegistryCallbacks.remoteCapabilities,
        RemoteParticipantRegistryCallbacks.remoteIdentities,
    )
}

/** A list of strings: four-byte count, then each string. */
object StringListConverter : FfiConverterRustBuffer<List<String>> {
    override fun read(buffer: ByteBuffer): List<String> = List(buffer.getInt()) { FfiConverterString.read(buffer) }

    override fun allocationSize(value: List<String>): ULong =
        value.fold(4UL) { size, item -> size + FfiConverterString.allocationSize(item) }

    override fun write(value: List<String>, buffer: ByteBuffer) {
        buffer.putInt(value.size)
        value.forEach { FfiConverterString.write(it, buffer) }
    }
}

internal object RemoteParticipantRegistryCallbacks {
    private val handleMap get() = RemoteParticipantRegistryHandles.handleMap

    /** Failures go back to Rust as code 2 with the exception text. */
    private inline fun report(status: UniffiRustCallStatus, call: () -> Unit) {
        try {
            call()
        } catch (e: Exception) {
            status.code = 2
            status.error_buf = FfiConverterString.lower(e.toString())
        }
    }

    object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            handleMap.removeHandle(handle)
        }
    }

    object uniffiClone : UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long = handleMap.cloneHandle(handle)
    }

    object remoteClientProtocol : UniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod0 {
        override fun callback(uniffiHandle: Long, identity: RustBuffer.ByValue, uniffiOutReturn: IntByReference, uniffiCallStatus: UniffiRustCallStatus) {
            val delegate = handleMap.getHandle(uniffiHandle)
            report(uniffiCallStatus) {
                uniffiOutReturn.value = delegate.remoteClientProtocol(FfiConverterString.a(identity))
            }
        }
    }

    object remoteCapabilities : UniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod1 {
        override fun callback(uniffiHandle: Long, identity: RustBuffer.ByValue, uniffiOutReturn: RustBuffer, uniffiCallStatus: UniffiRustCallStatus) {
            val delegate = handleMap.getHandle(uniffiHandle)
            report(uniffiCallStatus) {
                val capabilities = delegate.remoteCapabilities(FfiConverterString.a(identity))
                uniffiOutReturn.setValue(FfiConverterHelper.lower(ByteArrayConverter, capabilities))
            }
        }
    }

    object remoteIdentities : UniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod2 {
        override fun callback(uniffiHandle: Long, uniffiOutReturn: RustBuffer, uniffiCallStatus: UniffiRustCallStatus) {
            val delegate = handleMap.getHandle(uniffiHandle)
            report(uniffiCallStatus) {
                uniffiOutReturn.setValue(FfiConverterHelper.lower(StringListConverter, delegate.remoteIdentities()))
            }
        }
    }
}

