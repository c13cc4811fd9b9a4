// Stand-in for LiveKit's generated livekit_net types (not served): the HTTP and WebSocket transport Rust calls back into.
package uniffi.livekit_net

import com.sun.jna.Callback
import com.sun.jna.Structure

data class Header(
    var name: String,
    var value: String,
)

enum class HttpMethod {
    GET,
    POST,
    PUT,
    PATCH,
    DELETE,
    HEAD,
}

data class HttpResponse(
    var status: UShort,
    var headers: List<Header>,
    var body: ByteArray,
)

data class WsConnectResult(
    var connection: WsConnection,
)

sealed class TransportException(message: String) : kotlin.Exception(message) {
    class Timeout : TransportException("timeout")

    class Connection(val v1: String) : TransportException(v1)

    class Http(val status: UShort) : TransportException("http status $status")

    class Closed : TransportException("closed")

    class Other(val v1: String) : TransportException(v1)

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<TransportException> {
        override fun lift(error_buf: RustBuffer.ByValue): TransportException = FfiConverterTypeTransportError.lift(error_buf)
    }
}

interface HttpClient {
    suspend fun request(method: HttpMethod, url: String, headers: List<Header>, body: ByteArray?): HttpResponse
}

interface WsClient {
    suspend fun connect(url: String, headers: List<Header>, timeoutMs: ULong): WsConnectResult
}

interface WsConnection {
    suspend fun send(frame: ByteArray)

    suspend fun recv(): ByteArray?

    suspend fun closeConnection()
}

/** Releases a Rust-side object once its wrapper is unreachable or closed. */
private val cleaner = com.sun.jna.internal.Cleaner.getCleaner()

/** The clean-up action holds the handle alone, so the wrapper itself can become unreachable. */
private fun freeAction(handle: Long, free: (Long, UniffiRustCallStatus) -> Unit) = Runnable { uniffiRustCall { free(handle, it) } }

/** An HTTP client implemented in Rust, called through its handle. */
open class HttpClientImpl(@Suppress("UNUSED_PARAMETER") withHandle: UniffiWithHandle, private val handle: Long) : HttpClient, AutoCloseable {
    private val cleanable = cleaner.register(this, freeAction(handle) { h, status -> UniffiLib.uniffi_livekit_net_fn_free_httpclient(h, status) })

    fun uniffiCloneHandle(): Long = uniffiRustCall { UniffiLib.uniffi_livekit_net_fn_clone_httpclient(handle, it) }

    override suspend fun request(method: HttpMethod, url: String, headers: List<Header>, body: ByteArray?): HttpResponse =
        uniffiRustCallAsync(
            UniffiLib.uniffi_livekit_net_fn_method_httpclient_request(
                uniffiCloneHandle(),
                FfiConverterTypeHttpMethod.lower(method),
                FfiConverterString.lower(url),
                FfiConverterSequenceTypeHeader.lower(headers),
                FfiConverterOptionalByteArray.lower(body),
            ),
            { future, callback, data -> UniffiLib.ffi_livekit_net_rust_future_poll_rust_buffer(future, callback, data) },
            { future, status -> UniffiLib.ffi_livekit_net_rust_future_complete_rust_buffer(future, status) },
            { future -> UniffiLib.ffi_livekit_net_rust_future_free_rust_buffer(future) },
            { FfiConverterTypeHttpResponse.lift(it) },
            TransportException.ErrorHandler,
        )

    /**
     * close() frees the Rust object at once, even while a request on it is still running, and
     * nothing stops a later call from passing the freed handle to uniffiCloneHandle. Generated
     * uniffi object wrappers work differently. They count the calls in progress and free the
     * object only after the last one returns. After the object is destroyed, they throw
     * IllegalStateException on further use.
     */
    override fun close() = cleanable.clean()
}

/** A WebSocket client implemented in Rust, called through its handle. */
open class WsClientImpl(@Suppress("UNUSED_PARAMETER") withHandle: UniffiWithHandle, private val handle: Long) : WsClient, AutoCloseable {
    private val cleanable = cleaner.register(this, freeAction(handle) { h, status -> UniffiLib.uniffi_livekit_net_fn_free_wsclient(h, status) })

    fun uniffiCloneHandle(): Long = uniffiRustCall { UniffiLib.uniffi_livekit_net_fn_clone_wsclient(handle, it) }

    override suspend fun connect(url: String, headers: List<Header>, timeoutMs: ULong): WsConnectResult =
        uniffiRustCallAsync(
            UniffiLib.uniffi_livekit_net_fn_method_wsclient_connect(
                uniffiCloneHandle(),
                FfiConverterString.lower(url),
                FfiConverterSequenceTypeHeader.lower(headers),
                FfiConverterULong.lower(timeoutMs),
            ),
            { future, callback, data -> UniffiLib.ffi_livekit_net_rust_future_poll_rust_buffer(future, callback, data) },
            { future, status -> UniffiLib.ffi_livekit_net_rust_future_complete_rust_buffer(future, status) },
            { future -> UniffiLib.ffi_livekit_net_rust_future_free_rust_buffer(future) },
            { FfiConverterTypeWsConnectResult.lift(it) },
            TransportException.ErrorHandler,
        )

    /**
     * As in HttpClientImpl, close() frees the handle right away. Generated wrappers would wait for
     * calls in flight and reject use after destroy, but this stub does neither.
     */
    override fun close() = cleanable.clean()
}

/** A WebSocket connection implemented in Rust, called through its handle. */
open class WsConnectionImpl(@Suppress("UNUSED_PARAMETER") withHandle: UniffiWithHandle, private val handle: Long) : WsConnection, AutoCloseable {
    private val cleanable = cleaner.register(this, freeAction(handle) { h, status -> UniffiLib.uniffi_livekit_net_fn_free_wsconnection(h, status) })

    fun uniffiCloneHandle(): Long = uniffiRustCall { UniffiLib.uniffi_livekit_net_fn_clone_wsconnection(handle, it) }

    private suspend fun <T> awaitVoid(future: Long, result: T): T = uniffiRustCallAsync(
        future,
        { f, callback, data -> UniffiLib.ffi_livekit_net_rust_future_poll_void(f, callback, data) },
        { f, status -> UniffiLib.ffi_livekit_net_rust_future_complete_void(f, status) },
        { f -> UniffiLib.ffi_livekit_net_rust_future_free_void(f) },
        { result },
        TransportException.ErrorHandler,
    )

    override suspend fun send(frame: ByteArray) =
        awaitVoid(UniffiLib.uniffi_livekit_net_fn_method_wsconnection_send(uniffiCloneHandle(), FfiConverterByteArray.lower(frame)), Unit)

    override suspend fun recv(): ByteArray? = uniffiRustCallAsync(
        UniffiLib.uniffi_livekit_net_fn_method_wsconnection_recv(uniffiCloneHandle()),
        { future, callback, data -> UniffiLib.ffi_livekit_net_rust_future_poll_rust_buffer(future, callback, data) },
        { future, status -> UniffiLib.ffi_livekit_net_rust_future_complete_rust_buffer(future, status) },
        { future -> UniffiLib.ffi_livekit_net_rust_future_free_rust_buffer(future) },
        { FfiConverterOptionalByteArray.lift(it) },
        TransportException.ErrorHandler,
    )

    override suspend fun closeConnection() =
        awaitVoid(UniffiLib.uniffi_livekit_net_fn_method_wsconnection_close_connection(uniffiCloneHandle()), Unit)

    /**
     * close() frees the connection even while send, recv or closeConnection is still pending.
     * Generated wrappers defer the free until those calls end and throw IllegalStateException if a
     * method is called afterwards.
     */
    override fun close() = cleanable.clean()
}

interface UniffiCallbackInterfaceHttpClientMethod0 : Callback {
    fun callback(
        uniffiHandle: Long,
        method: RustBuffer.ByValue,
        url: RustBuffer.ByValue,
        headers: RustBuffer.ByValue,
        body: RustBuffer.ByValue,
        uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer,
        uniffiCallbackData: Long,
        uniffiOutDroppedCallback: UniffiForeignFutureDroppedCallbackStruct,
    )
}

interface UniffiCallbackInterfaceWsClientMethod0 : Callback {
    fun callback(
        uniffiHandle: Long,
        url: RustBuffer.ByValue,
        headers: RustBuffer.ByValue,
        timeoutMs: Long,
        uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer,
        uniffiCallbackData: Long,
        uniffiOutDroppedCallback: UniffiForeignFutureDroppedCallbackStruct,
    )
}

interface UniffiCallbackInterfaceWsConnectionMethod0 : Callback {
    fun callback(
        uniffiHandle: Long,
        frame: RustBuffer.ByValue,
        uniffiFutureCallback: UniffiForeignFutureCompleteVoid,
        uniffiCallbackData: Long,
        uniffiOutDroppedCallback: UniffiForeignFutureDroppedCallbackStruct,
    )
}

interface UniffiCallbackInterfaceWsConnectionMethod1 : Callback {
    fun callback(
        uniffiHandle: Long,
        uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer,
        uniffiCallbackData: Long,
        uniffiOutDroppedCallback: UniffiForeignFutureDroppedCallbackStruct,
    )
}

interface UniffiCallbackInterfaceWsConnectionMethod2 : Callback {
    fun callback(
        uniffiHandle: Long,
        uniffiFutureCallback: UniffiForeignFutureCompleteVoid,
        uniffiCallbackData: Long,
        uniffiOutDroppedCallback: UniffiForeignFutureDroppedCallbackStruct,
    )
}

@Structure.FieldOrder("uniffiFree", "uniffiClone", "request")
open class UniffiVTableCallbackInterfaceHttpClient(
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField var request: UniffiCallbackInterfaceHttpClientMethod0? = null,
) : Structure() {
    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        request: UniffiCallbackInterfaceHttpClientMethod0? = null,
    ) : UniffiVTableCallbackInterfaceHttpClient(uniffiFree, uniffiClone, request), Structure.ByValue
}

@Structure.FieldOrder("uniffiFree", "uniffiClone", "connect")
open class UniffiVTableCallbackInterfaceWsClient(
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField var connect: UniffiCallbackInterfaceWsClientMethod0? = null,
) : Structure() {
    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        connect: UniffiCallbackInterfaceWsClientMethod0? = null,
    ) : UniffiVTableCallbackInterfaceWsClient(uniffiFree, uniffiClone, connect), Structure.ByValue
}

@Structure.FieldOrder("uniffiFree", "uniffiClone", "send", "recv", "closeConnection")
open class UniffiVTableCallbackInterfaceWsConnection(
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField var send: UniffiCallbackInterfaceWsConnectionMethod0? = null,
    @JvmField var recv: UniffiCallbackInterfaceWsConnectionMethod1? = null,
    @JvmField var closeConnection: UniffiCallbackInterfaceWsConnectionMethod2? = null,
) : Structure() {
    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        send: UniffiCallbackInterfaceWsConnectionMethod0? = null,
        recv: UniffiCallbackInterfaceWsConnectionMethod1? = null,
        closeConnection: UniffiCallbackInterfaceWsConnectionMethod2? = null,
    ) : UniffiVTableCallbackInterfaceWsConnection(uniffiFree, uniffiClone, send, recv, closeConnection), Structure.ByValue
}
