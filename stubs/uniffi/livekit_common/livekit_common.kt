// Stand-in for the uniffi runtime of LiveKit's livekit_common bindings (not served): buffers, byte converter, native entry points.
package uniffi.livekit_common

import com.sun.jna.Native
import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.nio.ByteBuffer
import java.nio.ByteOrder

@Structure.FieldOrder("capacity", "len", "data")
open class RustBuffer : Structure() {
    @JvmField var capacity: Long = 0
    @JvmField var len: Long = 0
    @JvmField var data: Pointer? = null

    class ByValue : RustBuffer(), Structure.ByValue

    internal fun setValue(other: RustBuffer) {
        capacity = other.capacity
        len = other.len
        data = other.data
    }

    companion object {
        internal fun alloc(size: ULong): ByValue {
            val status = UniffiRustCallStatus()
            val buffer = UniffiLib.ffi_livekit_common_rustbuffer_alloc(size.toLong(), status)
            uniffiCheckCallStatus(status)
            if (buffer.data == null) {
                throw RuntimeException("RustBuffer.alloc() returned null data pointer (size=$size)")
            }
            return buffer
        }

        internal fun free(buf: ByValue) {
            val status = UniffiRustCallStatus()
            UniffiLib.ffi_livekit_common_rustbuffer_free(buf, status)
            uniffiCheckCallStatus(status)
        }
    }

    fun asByteBuffer(): ByteBuffer? = data?.getByteBuffer(0, len)?.also { it.order(ByteOrder.BIG_ENDIAN) }
}

@Structure.FieldOrder("code", "error_buf")
open class UniffiRustCallStatus : Structure() {
    @JvmField var code: Byte = 0
    @JvmField var error_buf: RustBuffer.ByValue = RustBuffer.ByValue()
}

class InternalException(message: String) : Exception(message)

/** Success returns; anything else throws, an error buffer being freed unread. */
internal fun uniffiCheckCallStatus(status: UniffiRustCallStatus) {
    when (status.code) {
        0.toByte() -> return
        1.toByte() -> {
            RustBuffer.free(status.error_buf)
            throw InternalException("Unexpected CALL_ERROR")
        }
        2.toByte() -> {
            val buf = status.error_buf
            if (buf.len == 0L) throw InternalException("Rust panic")
            val message = ByteArray(buf.len.toInt())
            try {
                buf.asByteBuffer()!!.get(message)
            } finally {
                RustBuffer.free(buf)
            }
            throw InternalException(message.toString(Charsets.UTF_8))
        }
        else -> throw InternalException("Unknown rust call status: ${status.code}")
    }
}

/** The native entry points; the library is bound when this object is first used. */
internal object UniffiLib {
    init {
        // Registering binds the entry points and nothing more, unlike the generated uniffi
        // bindings, which also check the library's contract version and API checksums when they
        // load it and fail on a mismatch.
        Native.register(UniffiLib::class.java, System.getProperty("uniffi.component.livekit_common.libraryOverride") ?: "livekit_uniffi")
    }

    external fun ffi_livekit_common_rustbuffer_alloc(size: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun ffi_livekit_common_rustbuffer_free(buf: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus)
}

/** Binds the library on first use. */
fun uniffiEnsureInitialized() {
    UniffiLib.hashCode()
}

interface FfiConverter<KotlinType, FfiType> {
    fun lift(value: FfiType): KotlinType

    fun lower(value: KotlinType): FfiType

    fun read(buf: ByteBuffer): KotlinType

    fun allocationSize(value: KotlinType): ULong

    fun write(value: KotlinType, buf: ByteBuffer)

    fun lowerIntoRustBuffer(value: KotlinType): RustBuffer.ByValue {
        val rbuf = RustBuffer.alloc(allocationSize(value))
        val bbuf = rbuf.asByteBuffer()!!
        write(value, bbuf)
        rbuf.writeField("len", bbuf.position().toLong())
        return rbuf
    }

    fun liftFromRustBuffer(rbuf: RustBuffer.ByValue): KotlinType {
        val byteBuf = rbuf.asByteBuffer()!!
        try {
            val item = read(byteBuf)
            if (byteBuf.hasRemaining()) {
                throw RuntimeException("junk remaining in buffer after lifting, something is very wrong!!")
            }
            return item
        } finally {
            RustBuffer.free(rbuf)
        }
    }
}

interface FfiConverterRustBuffer<KotlinType> : FfiConverter<KotlinType, RustBuffer.ByValue> {
    override fun lift(value: RustBuffer.ByValue) = liftFromRustBuffer(value)

    override fun lower(value: KotlinType) = lowerIntoRustBuffer(value)
}

/** Bytes: four-byte length, then the bytes. */
object FfiConverterByteArray : FfiConverterRustBuffer<ByteArray> {
    override fun read(buf: ByteBuffer): ByteArray = ByteArray(buf.getInt()).also { buf.get(it) }

    override fun allocationSize(value: ByteArray): ULong = 4UL + value.size.toULong()

    /** allocationSize for Java, which can't call the ULong-returning name. */
    fun allocationSize_I7RO_PI(value: ByteArray): Long = allocationSize(value).toLong()

    override fun write(value: ByteArray, buf: ByteBuffer) {
        buf.putInt(value.size)
        buf.put(value)
    }
}
