/*
 * Lets native code call a Kotlin HttpClient through a vtable of free, clone and request callbacks
 * that register hands to the library. Each callback receives a handle and resolves it through
 * FfiConverterTypeHttpClient.handleMap, which clone and free also update. The request callback
 * lifts the native buffers into Kotlin values and runs the suspend request in a coroutine. It then
 * reports either a lowered response or an error status through the completion callback it was
 * given.
 */
package uniffi.livekit_net

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// Callback Interface registration

@Suppress("UNUSED_PARAMETER")
internal object uniffiCallbackInterfaceHttpClient {
    
    /**
     * Arguments are positional, so their order must follow the fields of
     * UniffiVTableCallbackInterfaceHttpClient.
     */
    internal var vtable: UniffiVTableCallbackInterfaceHttpClient.UniffiByValue = UniffiVTableCallbackInterfaceHttpClient.UniffiByValue(
        uniffiFree,
        uniffiClone,
        request,
    )

    // Registers the vtable with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_livekit_net_fn_init_callback_vtable_httpclient(vtable)
    }

    object request : UniffiCallbackInterfaceHttpClientMethod0 {
        override fun callback(
            `uniffiHandle`: Long,
            `method`: RustBuffer.ByValue,
            `url`: RustBuffer.ByValue,
            `headers`: RustBuffer.ByValue,
            `body`: RustBuffer.ByValue,
            uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer,
            uniffiCallbackData: Long,
            uniffiOutDroppedCallback: UniffiForeignFutureDroppedCallbackStruct,
        ) {
            // The lookup runs on the calling thread before any coroutine starts, so an unknown
            // handle fails here rather than inside the job.
            val uniffiObj = FfiConverterTypeHttpClient.handleMap.get(uniffiHandle)

            val makeCall = suspend {
                uniffiObj.`request`(
                    FfiConverterTypeHttpMethod.lift(`method`),
                    FfiConverterString.lift(`url`),
                    FfiConverterSequenceTypeHeader.lift(`headers`),
                    FfiConverterOptionalByteArray.lift(`body`),
                )
            }
            // write() copies the struct's fields into native memory before the pointer is handed
            // over, so the native side reads the lowered response.
            val uniffiHandleSuccess = { returnValue: HttpResponse ->
                val uniffiResult = UniffiForeignFutureResultRustBuffer.UniffiByValue(
                    FfiConverterTypeHttpResponse.lower(returnValue),
                    UniffiRustCallStatus.ByValue(),
                )
                uniffiResult.write()
                uniffiFutureCallback.callback(uniffiCallbackData, uniffiResult)
            }
            // On error the buffer is left empty and only callStatus describes the failure.
            val uniffiHandleError = { callStatus: UniffiRustCallStatus.ByValue ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureResultRustBuffer.UniffiByValue(
                        RustBuffer.ByValue(),
                        callStatus,
                    ),
                )
            }

            // The job is not tied to any structured scope; it can only be reached through the
            // handle stored below.
            val job = GlobalScope.launch {
                    val returnValue = try {
                        makeCall()
                    } catch(e: kotlin.Exception) {
                        // Status 1 carries a lowered TransportException, status 2 an unexpected error message
                        uniffiHandleError(
                            when (e) {
                                is TransportException -> UniffiRustCallStatus.create(
                                    UNIFFI_CALL_ERROR,
                                    FfiConverterTypeTransportError.lower(e),
                                )
                                
                                else -> UniffiRustCallStatus.create(
                                    UNIFFI_CALL_UNEXPECTED_ERROR,
                                    FfiConverterString.lower(e.toString()),
                                )
                            }
                        )
                        // Returning here keeps the success callback from also running, so only one
                        // completion is sent for a failed call.
                        return@launch
                   }
                    uniffiHandleSuccess(returnValue)
            }
            val uniffiHandleMap = uniffiForeignFutureHandleMap
            val handle = uniffiHandleMap.insert(job)
            // The out-parameter receives the job's handle and the drop callback, so the native
            // side can report when it drops the future.
            uniffiOutDroppedCallback.uniffiSetValue(
                UniffiForeignFutureDroppedCallbackStruct(
                    handle,
                    uniffiForeignFutureDroppedCallbackImpl,
                )
            )
        }
        
    }

    object uniffiClone : uniffi.livekit_net.UniffiCallbackInterfaceClone {
        @Throws(InternalException::class)
        override fun callback(`handle`: Long) : Long {
            // Returns a new handle to the same Kotlin object.
            return FfiConverterTypeHttpClient.handleMap.clone(handle)
        }
    }


    object uniffiFree : uniffi.livekit_net.UniffiCallbackInterfaceFree {
        override fun callback(`handle`: Long) {
            // After removal, a request that still uses this handle fails at the lookup in request.
            FfiConverterTypeHttpClient.handleMap.remove(handle)
        }
    }

}
