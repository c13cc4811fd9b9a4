/*
 * Exposes a Kotlin WsClient to native code as a table of callbacks: register hands the vtable to
 * the library, which then calls free, clone or connect with integer handles looked up in
 * FfiConverterTypeWsClient.handleMap. connect runs the client's suspend connect in a GlobalScope
 * coroutine and reports the lowered result or error through the completion callback it was given.
 * The launched job is stored in uniffiForeignFutureHandleMap so that native code can drop it.
 */
package uniffi.livekit_net

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// Async support


internal object uniffiCallbackInterfaceWsClient {
    internal var vtable = UniffiVTableCallbackInterfaceWsClient.UniffiByValue(
        uniffiFree,
        uniffiClone,
        connect,
    )

    /**
     * Native code can only reach these objects once this has run, so it must happen before any
     * WsClient callback is expected.
     */
    internal fun register(lib: UniffiLib) {
        lib.uniffi_livekit_net_fn_init_callback_vtable_wsclient(vtable)
    }

    object connect: UniffiCallbackInterfaceWsClientMethod0 {
        override fun callback(
            uniffiHandle: Long,
            url: RustBuffer.ByValue,
            headers: RustBuffer.ByValue,
            timeoutMs: Long,
            uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer,
            uniffiCallbackData: Long,
            uniffiOutDroppedCallback: UniffiForeignFutureDroppedCallbackStruct,
        ) {
            val uniffiObj = FfiConverterTypeWsClient.handleMap.get(uniffiHandle)
            // Lifting the arguments inside this lambda means a failure while lifting url, headers
            // or timeoutMs is caught below and reported as an unexpected error.
            val makeCall: suspend () -> WsConnectResult = {
                uniffiObj.connect(
                    FfiConverterString.lift(url),
                    FfiConverterSequenceTypeHeader.lift(headers),
                    FfiConverterULong.lift(timeoutMs),
                )
            }
            // write() copies the struct's fields to native memory before the pointer is handed
            // over.
            val uniffiHandleSuccess = { returnValue: WsConnectResult ->
                val uniffiResult = UniffiForeignFutureResultRustBuffer.UniffiByValue(
                    FfiConverterTypeWsConnectResult.lower(returnValue), UniffiRustCallStatus.ByValue())
                uniffiResult.write()
                uniffiFutureCallback.callback(uniffiCallbackData, uniffiResult)
            }
            // On error the return buffer is empty and the call status carries the lowered error.
            val uniffiHandleError = { callStatus: UniffiRustCallStatus.ByValue ->
                uniffiFutureCallback.callback(uniffiCallbackData, UniffiForeignFutureResultRustBuffer.UniffiByValue(
                    RustBuffer.ByValue(), callStatus))
            }
            val job = GlobalScope.launch {
                val uniffiResult = try {
                    makeCall()
                } catch (e: Exception) {
                    // Transport errors are lowered as expected errors, anything else as unexpected
                    if (e is TransportException) {
                        uniffiHandleError(
                            UniffiRustCallStatus.create(UNIFFI_CALL_ERROR, FfiConverterTypeTransportError.lower(e)))
                    } else {
                        uniffiHandleError(
                            UniffiRustCallStatus.create(UNIFFI_CALL_UNEXPECTED_ERROR, FfiConverterString.lower(e.toString())))
                    }
                    // Skips the success path so the completion callback is not invoked a second
                    // time.
                    return@launch
                }
                uniffiHandleSuccess(uniffiResult)
            }
            // The returned handle lets native code find and cancel this job through the dropped
            // callback.
            val handle = uniffiForeignFutureHandleMap.insert(job)
            uniffiOutDroppedCallback.uniffiSetValue(UniffiForeignFutureDroppedCallbackStruct(handle,uniffiForeignFutureDroppedCallbackImpl))
        }
        
    }
    object uniffiFree: UniffiCallbackInterfaceFree {
        override fun callback(uniffiHandle: Long,) {
            // Releases the handle map's entry for this handle.
            FfiConverterTypeWsClient.handleMap.remove(uniffiHandle)
        }
    }
    object uniffiClone: UniffiCallbackInterfaceClone {
        override fun callback(uniffiHandle: Long,): Long {
            // Gives native code a second handle to the same client object.
            return FfiConverterTypeWsClient.handleMap.clone(uniffiHandle)
        }
    }
}
