// Stand-in for the uniffi runtime of LiveKit's livekit_net bindings (not served): buffers, converters, handle maps, async calls, native entry points.
package uniffi.livekit_net

import com.sun.jna.Callback
import com.sun.jna.Native
import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine

internal const val UNIFFI_CALL_ERROR = 1.toByte()
internal const val UNIFFI_CALL_UNEXPECTED_ERROR = 2.toByte()
internal const val UNIFFI_RUST_FUTURE_POLL_READY = 0.toByte()

typealias UniffiRustFutureContinuationCallback = io.livekit.uniffi.UniffiRustFutureContinuationCallback
typealias UniffiForeignFutureDroppedCallback = io.livekit.uniffi.UniffiForeignFutureDroppedCallback
typealias UniffiForeignFutureDroppedCallbackStruct = io.livekit.uniffi.UniffiForeignFutureDroppedCallbackStruct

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
        internal fun alloc(size: ULong): ByValue = uniffiRustCall { status ->
            UniffiLib.ffi_livekit_net_rustbuffer_alloc(size.toLong(), status)
        }.also {
            if (it.data == null) {
                throw RuntimeException("RustBuffer.alloc() returned null data pointer (size=$size)")
            }
        }

        internal fun free(buf: ByValue) = uniffiRustCall { status -> UniffiLib.ffi_livekit_net_rustbuffer_free(buf, status) }
    }

    fun asByteBuffer(): ByteBuffer? = data?.getByteBuffer(0, len)?.also { it.order(ByteOrder.BIG_ENDIAN) }
}

@Structure.FieldOrder("code", "error_buf")
open class UniffiRustCallStatus : Structure() {
    @JvmField var code: Byte = 0
    @JvmField var error_buf: RustBuffer.ByValue = RustBuffer.ByValue()

    class ByValue : UniffiRustCallStatus(), Structure.ByValue

    fun isSuccess() = code == 0.toByte()

    fun isError() = code == 1.toByte()

    fun isPanic() = code == 2.toByte()

    companion object {
        fun create(code: Byte, errorBuf: RustBuffer.ByValue): ByValue = ByValue().also {
            it.code = code
            it.error_buf = errorBuf
        }
    }
}

class InternalException(message: String) : kotlin.Exception(message)

interface UniffiRustCallStatusErrorHandler<E> {
    fun lift(error_buf: RustBuffer.ByValue): E
}

object UniffiNullRustCallStatusErrorHandler : UniffiRustCallStatusErrorHandler<InternalException> {
    override fun lift(error_buf: RustBuffer.ByValue): InternalException {
        RustBuffer.free(error_buf)
        return InternalException("Unexpected CALL_ERROR")
    }
}

internal inline fun <U, E : kotlin.Exception> uniffiRustCallWithError(
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
    callback: (UniffiRustCallStatus) -> U,
): U {
    val status = UniffiRustCallStatus()
    val result = callback(status)
    when {
        status.isSuccess() -> return result
        status.isError() -> throw errorHandler.lift(status.error_buf)
        status.isPanic() && status.error_buf.len > 0 -> throw InternalException(FfiConverterString.lift(status.error_buf))
        status.isPanic() -> throw InternalException("Rust panic")
        else -> throw InternalException("Unknown rust call status: ${status.code}")
    }
}

internal inline fun <U> uniffiRustCall(callback: (UniffiRustCallStatus) -> U): U =
    uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler, callback)

/** Foreign objects handed to Rust, by odd handle (Rust's own handles are even). */
internal class UniffiHandleMap<T : Any> {
    private val map = ConcurrentHashMap<Long, T>()
    private val counter = AtomicLong(1L)

    fun insert(obj: T): Long {
        val handle = counter.getAndAdd(2L)
        map[handle] = obj
        return handle
    }

    fun clone(handle: Long): Long = insert(get(handle))

    fun get(handle: Long): T = map[handle] ?: throw InternalException("UniffiHandleMap.get: Invalid handle")

    fun remove(handle: Long): T = map.remove(handle) ?: throw InternalException("UniffiHandleMap: Invalid handle")
}

/** Marks the constructor that wraps a handle Rust gave. */
object UniffiWithHandle

internal val uniffiContinuationHandleMap = UniffiHandleMap<CancellableContinuation<Byte>>()

internal val uniffiForeignFutureHandleMap = UniffiHandleMap<Job>()

internal object uniffiRustFutureContinuationCallbackImpl : UniffiRustFutureContinuationCallback {
    override fun callback(data: Long, pollResult: Byte) {
        uniffiContinuationHandleMap.remove(data).resume(pollResult)
    }
}

/** Rust dropped a foreign future: its job is cancelled. */
internal object uniffiForeignFutureDroppedCallbackImpl : UniffiForeignFutureDroppedCallback {
    override fun callback(handle: Long) {
        uniffiForeignFutureHandleMap.remove(handle).cancel()
    }
}

/** Polls a Rust future until it is ready, completes it once and frees it once. */
internal suspend fun <T, F, E : kotlin.Exception> uniffiRustCallAsync(
    rustFuture: Long,
    pollFunc: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit,
    completeFunc: (Long, UniffiRustCallStatus) -> F,
    freeFunc: (Long) -> Unit,
    liftFunc: (F) -> T,
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
): T {
    try {
        do {
            val pollResult = suspendCancellableCoroutine<Byte> { continuation ->
                pollFunc(rustFuture, uniffiRustFutureContinuationCallbackImpl, uniffiContinuationHandleMap.insert(continuation))
            }
        } while (pollResult != UNIFFI_RUST_FUTURE_POLL_READY)
        return liftFunc(uniffiRustCallWithError(errorHandler) { status -> completeFunc(rustFuture, status) })
    } finally {
        freeFunc(rustFuture)
    }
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

/** A string lifts from a whole buffer, and is written into a record with a four-byte length. */
object FfiConverterString : FfiConverter<String, RustBuffer.ByValue> {
    override fun lift(value: RustBuffer.ByValue): String {
        try {
            val byteArr = ByteArray(value.len.toInt())
            value.asByteBuffer()!!.get(byteArr)
            return byteArr.toString(Charsets.UTF_8)
        } finally {
            RustBuffer.free(value)
        }
    }

    override fun read(buf: ByteBuffer): String {
        val byteArr = ByteArray(buf.getInt())
        buf.get(byteArr)
        return byteArr.toString(Charsets.UTF_8)
    }

    private fun toUtf8(value: String): ByteBuffer = Charsets.UTF_8.newEncoder().run {
        onMalformedInput(CodingErrorAction.REPORT)
        encode(CharBuffer.wrap(value))
    }

    override fun lower(value: String): RustBuffer.ByValue {
        val byteBuf = toUtf8(value)
        val rbuf = RustBuffer.alloc(byteBuf.limit().toULong())
        rbuf.asByteBuffer()!!.put(byteBuf)
        return rbuf
    }

    override fun allocationSize(value: String): ULong = 4UL + value.length.toULong() * 3UL

    override fun write(value: String, buf: ByteBuffer) {
        val byteBuf = toUtf8(value)
        buf.putInt(byteBuf.limit())
        buf.put(byteBuf)
    }
}

object FfiConverterByteArray : FfiConverterRustBuffer<ByteArray> {
    override fun read(buf: ByteBuffer): ByteArray = ByteArray(buf.getInt()).also { buf.get(it) }

    override fun allocationSize(value: ByteArray): ULong = 4UL + value.size.toULong()

    override fun write(value: ByteArray, buf: ByteBuffer) {
        buf.putInt(value.size)
        buf.put(value)
    }
}

object FfiConverterOptionalByteArray : FfiConverterRustBuffer<ByteArray?> {
    override fun read(buf: ByteBuffer): ByteArray? = if (buf.get() == 0.toByte()) null else FfiConverterByteArray.read(buf)

    override fun allocationSize(value: ByteArray?): ULong = if (value == null) 1UL else 1UL + FfiConverterByteArray.allocationSize(value)

    override fun write(value: ByteArray?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterByteArray.write(value, buf)
        }
    }
}

object FfiConverterSequenceTypeHeader : FfiConverterRustBuffer<List<Header>> {
    override fun read(buf: ByteBuffer): List<Header> = List(buf.getInt()) { FfiConverterTypeHeader.read(buf) }

    override fun allocationSize(value: List<Header>): ULong =
        value.fold(4UL) { size, header -> size + FfiConverterTypeHeader.allocationSize(header) }

    override fun write(value: List<Header>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach { FfiConverterTypeHeader.write(it, buf) }
    }
}

interface UniffiCallbackInterfaceFree : Callback {
    fun callback(handle: Long)
}

interface UniffiCallbackInterfaceClone : Callback {
    fun callback(handle: Long): Long
}

@Structure.FieldOrder("returnValue", "callStatus")
open class UniffiForeignFutureResultRustBuffer(
    @JvmField var returnValue: RustBuffer.ByValue = RustBuffer.ByValue(),
    @JvmField var callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    class UniffiByValue(
        returnValue: RustBuffer.ByValue = RustBuffer.ByValue(),
        callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ) : UniffiForeignFutureResultRustBuffer(returnValue, callStatus), Structure.ByValue
}

@Structure.FieldOrder("callStatus")
open class UniffiForeignFutureResultVoid(
    @JvmField var callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    class UniffiByValue(callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue()) :
        UniffiForeignFutureResultVoid(callStatus), Structure.ByValue
}

interface UniffiForeignFutureCompleteRustBuffer : Callback {
    fun callback(callbackData: Long, result: UniffiForeignFutureResultRustBuffer.UniffiByValue)
}

interface UniffiForeignFutureCompleteVoid : Callback {
    fun callback(callbackData: Long, result: UniffiForeignFutureResultVoid.UniffiByValue)
}

/** The native entry points; the library is bound when this object is first used. */
internal object UniffiLib {
    /**
     * The library is bound and the three callback tables are registered with no check that the
     * library matches these bindings. Generated uniffi bindings first check the scaffolding
     * contract version, and by default the API checksums, and throw at load on a mismatch.
     */
    init {
        Native.register(UniffiLib::class.java, System.getProperty("uniffi.component.livekit_net.libraryOverride") ?: "livekit_uniffi")
        uniffiCallbackInterfaceHttpClient.register(this)
        uniffiCallbackInterfaceWsClient.register(this)
        uniffiCallbackInterfaceWsConnection.register(this)
    }

    external fun ffi_livekit_net_rustbuffer_alloc(size: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun ffi_livekit_net_rustbuffer_free(buf: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus)
    external fun ffi_livekit_net_rust_future_poll_rust_buffer(handle: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long)
    external fun ffi_livekit_net_rust_future_complete_rust_buffer(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun ffi_livekit_net_rust_future_free_rust_buffer(handle: Long)
    external fun ffi_livekit_net_rust_future_poll_void(handle: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long)
    external fun ffi_livekit_net_rust_future_complete_void(handle: Long, uniffi_out_err: UniffiRustCallStatus)
    external fun ffi_livekit_net_rust_future_free_void(handle: Long)
    external fun uniffi_livekit_net_fn_clone_httpclient(handle: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_livekit_net_fn_free_httpclient(handle: Long, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_livekit_net_fn_method_httpclient_request(handle: Long, method: RustBuffer.ByValue, url: RustBuffer.ByValue, headers: RustBuffer.ByValue, body: RustBuffer.ByValue): Long
    external fun uniffi_livekit_net_fn_clone_wsclient(handle: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_livekit_net_fn_free_wsclient(handle: Long, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_livekit_net_fn_method_wsclient_connect(handle: Long, url: RustBuffer.ByValue, headers: RustBuffer.ByValue, timeoutMs: Long): Long
    external fun uniffi_livekit_net_fn_clone_wsconnection(handle: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_livekit_net_fn_free_wsconnection(handle: Long, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_livekit_net_fn_method_wsconnection_send(handle: Long, frame: RustBuffer.ByValue): Long
    external fun uniffi_livekit_net_fn_method_wsconnection_recv(handle: Long): Long
    external fun uniffi_livekit_net_fn_method_wsconnection_close_connection(handle: Long): Long
    external fun uniffi_livekit_net_fn_init_callback_vtable_httpclient(vtable: UniffiVTableCallbackInterfaceHttpClient)
    external fun uniffi_livekit_net_fn_init_callback_vtable_wsclient(vtable: UniffiVTableCallbackInterfaceWsClient)
    external fun uniffi_livekit_net_fn_init_callback_vtable_wsconnection(vtable: UniffiVTableCallbackInterfaceWsConnection)
}
