// Stand-in for LiveKit's generated livekit_datatrack types (not served): encodings, errors, encryption providers.
package uniffi.livekit_datatrack

import java.nio.ByteBuffer

sealed class DataTrackSchemaEncoding {
    object Protobuf : DataTrackSchemaEncoding()

    object Flatbuffer : DataTrackSchemaEncoding()

    object Ros1Msg : DataTrackSchemaEncoding()

    object Ros2Msg : DataTrackSchemaEncoding()

    object Ros2Idl : DataTrackSchemaEncoding()

    object OmgIdl : DataTrackSchemaEncoding()

    object JsonSchema : DataTrackSchemaEncoding()

    object Other : DataTrackSchemaEncoding()

    data class Custom(val v1: String) : DataTrackSchemaEncoding()
}

/** How a track's frames are encoded. */
enum class DataTrackFrameEncoding {
    BINARY,
    JSON,
    TEXT,
}

object FfiConverterTypeDataTrackFrameEncoding : FfiConverterRustBuffer<DataTrackFrameEncoding> {
    override fun read(buf: ByteBuffer) = try {
        DataTrackFrameEncoding.entries[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: DataTrackFrameEncoding) = 4UL

    override fun write(value: DataTrackFrameEncoding, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}

sealed class PublishException(message: String) : kotlin.Exception(message) {
    class NotAllowed(message: String) : PublishException(message)

    class DuplicateName(message: String) : PublishException(message)

    class InvalidName(message: String) : PublishException(message)

    class Timeout(message: String) : PublishException(message)

    class LimitReached(message: String) : PublishException(message)

    class Disconnected(message: String) : PublishException(message)

    class InvalidSchema(message: String) : PublishException(message)

    class Internal(message: String) : PublishException(message)

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<PublishException> {
        override fun lift(error_buf: RustBuffer.ByValue): PublishException = FfiConverterTypePublishError.lift(error_buf)
    }
}

/** Why a frame could not be pushed onto a local track. */
sealed class PushFrameErrorReason(message: String) : kotlin.Exception(message) {
    class TrackUnpublished(message: String) : PushFrameErrorReason(message)

    class QueueFull(message: String) : PushFrameErrorReason(message)

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<PushFrameErrorReason> {
        override fun lift(error_buf: RustBuffer.ByValue): PushFrameErrorReason = FfiConverterTypePushFrameErrorReason.lift(error_buf)
    }
}

object FfiConverterTypePushFrameErrorReason : FfiConverterRustBuffer<PushFrameErrorReason> {
    override fun read(buf: ByteBuffer): PushFrameErrorReason = when (buf.getInt()) {
        1 -> PushFrameErrorReason.TrackUnpublished(FfiConverterString.read(buf))
        2 -> PushFrameErrorReason.QueueFull(FfiConverterString.read(buf))
        else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
    }

    override fun allocationSize(value: PushFrameErrorReason): ULong = 4UL

    override fun write(value: PushFrameErrorReason, buf: ByteBuffer) {
        buf.putInt(
            when (value) {
                is PushFrameErrorReason.TrackUnpublished -> 1
                is PushFrameErrorReason.QueueFull -> 2
            },
        )
    }
}

sealed class DataTrackSubscribeException(message: String) : kotlin.Exception(message) {
    class Unpublished(message: String) : DataTrackSubscribeException(message)

    class Timeout(message: String) : DataTrackSubscribeException(message)

    class Disconnected(message: String) : DataTrackSubscribeException(message)

    class Internal(message: String) : DataTrackSubscribeException(message)
}

sealed class DecryptionException(message: String) : kotlin.Exception(message) {
    class Failed(message: String) : DecryptionException(message)

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<DecryptionException> {
        override fun lift(error_buf: RustBuffer.ByValue): DecryptionException = FfiConverterTypeDecryptionError.lift(error_buf)
    }
}

sealed class EncryptionException(message: String) : kotlin.Exception(message) {
    class Failed(message: String) : EncryptionException(message)

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<EncryptionException> {
        override fun lift(error_buf: RustBuffer.ByValue): EncryptionException = FfiConverterTypeEncryptionError.lift(error_buf)
    }
}

data class EncryptedPayload(
    var payload: ByteArray,
    var iv: ByteArray,
    var keyIndex: UByte,
)

interface DecryptionProvider {
    fun decrypt(payload: EncryptedPayload, senderIdentity: String): ByteArray
}

interface EncryptionProvider {
    fun encrypt(payload: ByteArray): EncryptedPayload
}

/** A decryption provider implemented in Rust, called through its handle. */
open class DecryptionProviderImpl(@Suppress("UNUSED_PARAMETER") withHandle: UniffiWithHandle, private val handle: Long) :
    DecryptionProvider, AutoCloseable {
    private val cleanable = UniffiLib.CLEANER.register(this, freeDecryptionProvider(handle))

    fun uniffiCloneHandle(): Long = uniffiRustCall { UniffiLib.uniffi_livekit_datatrack_fn_clone_decryptionprovider(handle, it) }

    override fun decrypt(payload: EncryptedPayload, senderIdentity: String): ByteArray =
        uniffi.livekit_common.FfiConverterByteArray.lift(
            uniffiRustCallWithError(DecryptionException) {
                UniffiLib.uniffi_livekit_datatrack_fn_method_decryptionprovider_decrypt(
                    uniffiCloneHandle(),
                    FfiConverterTypeEncryptedPayload.lower(payload),
                    FfiConverterString.lower(senderIdentity),
                    it,
                )
            },
        )

    /**
     * Cleaning frees the Rust handle at once, even while a call on it is still running, unlike the
     * generated uniffi objects, which count calls in flight and free the handle only after the
     * last one ends. Those objects also throw IllegalStateException on a call made after close,
     * while this stub goes on to pass the freed handle to the clone call.
     */
    override fun close() = cleanable.clean()
}

/** An encryption provider implemented in Rust, called through its handle. */
open class EncryptionProviderImpl(@Suppress("UNUSED_PARAMETER") withHandle: UniffiWithHandle, private val handle: Long) :
    EncryptionProvider, AutoCloseable {
    private val cleanable = UniffiLib.CLEANER.register(this, freeEncryptionProvider(handle))

    fun uniffiCloneHandle(): Long = uniffiRustCall { UniffiLib.uniffi_livekit_datatrack_fn_clone_encryptionprovider(handle, it) }

    override fun encrypt(payload: ByteArray): EncryptedPayload =
        FfiConverterTypeEncryptedPayload.lift(
            uniffiRustCallWithError(EncryptionException) {
                UniffiLib.uniffi_livekit_datatrack_fn_method_encryptionprovider_encrypt(
                    uniffiCloneHandle(),
                    uniffi.livekit_common.FfiConverterByteArray.lower(payload),
                    it,
                )
            },
        )

    /**
     * Frees the handle at once, as DecryptionProviderImpl.close does, rather than waiting for
     * calls in flight to end as the generated uniffi objects do.
     */
    override fun close() = cleanable.clean()
}

/** The clean-up actions hold the handle alone, so the wrapper itself can become unreachable. */
private fun freeDecryptionProvider(handle: Long) = Runnable {
    uniffiRustCall { UniffiLib.uniffi_livekit_datatrack_fn_free_decryptionprovider(handle, it) }
}

private fun freeEncryptionProvider(handle: Long) = Runnable {
    uniffiRustCall { UniffiLib.uniffi_livekit_datatrack_fn_free_encryptionprovider(handle, it) }
}

internal object uniffiCallbackInterfaceEncryptionProvider {
    internal var vtable = UniffiVTableCallbackInterfaceEncryptionProvider.UniffiByValue(uniffiFree, uniffiClone, encrypt)

    internal fun register(lib: UniffiLib) {
        lib.uniffi_livekit_datatrack_fn_init_callback_vtable_encryptionprovider(vtable)
    }

    internal object encrypt : UniffiCallbackInterfaceEncryptionProviderMethod0 {
        override fun callback(
            uniffiHandle: Long,
            payload: uniffi.livekit_common.RustBuffer.ByValue,
            uniffiOutReturn: RustBuffer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeEncryptionProvider.handleMap.get(uniffiHandle)
            val makeCall = { -> uniffiObj.encrypt(uniffi.livekit_common.FfiConverterByteArray.lift(payload)) }
            val writeReturn = { value: EncryptedPayload -> uniffiOutReturn.setValue(FfiConverterTypeEncryptedPayload.lower(value)) }
            uniffiTraitInterfaceCallWithError(uniffiCallStatus, makeCall, writeReturn, { e: EncryptionException -> FfiConverterTypeEncryptionError.lower(e) })
        }
    }

    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeEncryptionProvider.handleMap.remove(handle)
        }
    }

    internal object uniffiClone : UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long = FfiConverterTypeEncryptionProvider.handleMap.clone(handle)
    }
}
