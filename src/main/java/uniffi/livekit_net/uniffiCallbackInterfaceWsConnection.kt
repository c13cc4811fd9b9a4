/*
 * Lets native code drive a Kotlin WsConnection through a vtable of callbacks: free, clone, send,
 * recv and closeConnection. Each async method looks up the Kotlin object by handle in
 * FfiConverterTypeWsConnection.handleMap and runs the suspend call in a GlobalScope coroutine. It
 * then reports success or a status through the supplied future-completion callback, keyed by
 * uniffiCallbackData. Before returning, it puts the job into uniffiForeignFutureHandleMap and
 * writes that handle, plus uniffiForeignFutureDroppedCallbackImpl, into the out-parameter.
 * register passes the vtable to the native library.
 */
package uniffi.livekit_net

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Suppress("UNUSED_EXPRESSION")
internal object uniffiCallbackInterfaceWsConnection {
    
    
    /**
     * The constructor arguments are positional, so their order (free, clone, send, recv,
     * closeConnection) must match the parameter order of
     * UniffiVTableCallbackInterfaceWsConnection.UniffiByValue.
     */
    internal var vtable = UniffiVTableCallbackInterfaceWsConnection.UniffiByValue(
        uniffiFree,
        uniffiClone,
        send,
        recv,
        closeConnection,
    )
    
    

    // The implementation of the vtable
    internal object uniffiFree: UniffiCallbackInterfaceFree {
        // Deletes the handle's entry from the shared handle map, which is the same map that send,
        // recv and closeConnection read with get.
        override fun callback(handle: Long) {
            FfiConverterTypeWsConnection.handleMap.remove(handle)
        }
    }

    internal object uniffiClone: UniffiCallbackInterfaceClone {
        @Throws(InternalException::class)
        override fun callback(handle: Long): Long {
            // Returns to the native side the Long produced by the handle map's clone for this
            // handle.
            return FfiConverterTypeWsConnection.handleMap.clone(handle)
        }
    }
    /**
     * Lifts the frame buffer into a ByteArray inside the coroutine and awaits the Kotlin send,
     * reporting a void result.
     */
    internal object send: UniffiCallbackInterfaceWsConnectionMethod0 {
        override fun callback(
            uniffiHandle: Long,
            frame: RustBuffer.ByValue,
            uniffiFutureCallback: UniffiForeignFutureCompleteVoid,
            uniffiCallbackData: Long,
            uniffiOutDroppedCallback: UniffiForeignFutureDroppedCallbackStruct,
        ) {
            @Suppress("NAME_SHADOWING")
            val uniffiObj = FfiConverterTypeWsConnection.handleMap.get(uniffiHandle)
            val makeCall = suspend  {
                uniffiObj.`send`(FfiConverterByteArray.lift(frame)) 
            }
            // The success result has a default call status. write() copies the JNA struct's fields
            // into native memory before the struct is passed to the completion callback.
            val uniffiHandleSuccess = { _: Unit ->
                val uniffiResult = UniffiForeignFutureResultVoid.UniffiByValue(
                    UniffiRustCallStatus.ByValue(),
                )
                uniffiResult.write()
                uniffiFutureCallback.callback(uniffiCallbackData, uniffiResult)
            }
            // Wraps the given status in a void result and passes it to the completion callback
            // with the same uniffiCallbackData as the success path.
            val uniffiHandleError = { callStatus: UniffiRustCallStatus.ByValue ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureResultVoid.UniffiByValue(callStatus)
                )
            }
            // launch returns at once, so this callback returns before send finishes. The outcome
            // arrives later through uniffiFutureCallback.
            val uniffiJob = GlobalScope.launch {
                val uniffiReturnValue = try {
                    makeCall()
                } catch (e: kotlin.Exception) {
                    when {
                        // A TransportException is lowered through FfiConverterTypeTransportError
                        // under UNIFFI_CALL_ERROR. Any other Exception is reported as
                        // UNIFFI_CALL_UNEXPECTED_ERROR carrying its toString() text.
                        e is TransportException -> {
                            uniffiHandleError(
                                UniffiRustCallStatus.create(
                                    UNIFFI_CALL_ERROR,
                                    FfiConverterTypeTransportError.lower(e)
                                )
                            )
                        }
                        else -> {
                            uniffiHandleError(
                                UniffiRustCallStatus.create(
                                    UNIFFI_CALL_UNEXPECTED_ERROR,
                                    FfiConverterString.lower(e.toString())
                                )
                            )
                        }
                    }
                    // Leaving the coroutine here keeps the failure path from also reaching
                    // uniffiHandleSuccess, so only one of the two handlers runs.
                    return@launch
                }
                uniffiHandleSuccess(uniffiReturnValue)
            }
            // Runs after launch, so the job exists when it is inserted. The map's handle and the
            // dropped-callback implementation go back through the out-parameter.
            uniffiOutDroppedCallback.uniffiSetValue(
                UniffiForeignFutureDroppedCallbackStruct(
                    uniffiForeignFutureHandleMap.insert(uniffiJob),
                    uniffiForeignFutureDroppedCallbackImpl
                )
            )
        }
    }
    /**
     * Same flow as send, except that the awaited recv returns a nullable ByteArray that must be
     * lowered into the result buffer.
     */
    internal object recv: UniffiCallbackInterfaceWsConnectionMethod1 {
        override fun callback(
            uniffiHandle: Long,
            uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer,
            uniffiCallbackData: Long,
            uniffiOutDroppedCallback: UniffiForeignFutureDroppedCallbackStruct,
        ) {
            @Suppress("NAME_SHADOWING")
            val uniffiObj = FfiConverterTypeWsConnection.handleMap.get(uniffiHandle)
            val makeCall = suspend  {
                uniffiObj.`recv`() 
            }
            // FfiConverterOptionalByteArray lowers the nullable array, so both a null and a
            // non-null result produce a buffer on the success path.
            val uniffiHandleSuccess = { returnValue: kotlin.ByteArray? ->
                val uniffiResult = UniffiForeignFutureResultRustBuffer.UniffiByValue(
                    FfiConverterOptionalByteArray.lower(returnValue),
                    UniffiRustCallStatus.ByValue(),
                )
                uniffiResult.write()
                uniffiFutureCallback.callback(uniffiCallbackData, uniffiResult)
            }
            // The error result pairs the status with a default-constructed RustBuffer in the value
            // slot, because this result type always carries a buffer field.
            val uniffiHandleError = { callStatus: UniffiRustCallStatus.ByValue ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureResultRustBuffer.UniffiByValue(RustBuffer.ByValue(), callStatus)
                )
            }
            val uniffiJob = GlobalScope.launch {
                val uniffiReturnValue = try {
                    makeCall()
                } catch (e: kotlin.Exception) {
                    when {
                        e is TransportException -> {
                            uniffiHandleError(
                                UniffiRustCallStatus.create(
                                    UNIFFI_CALL_ERROR,
                                    FfiConverterTypeTransportError.lower(e)
                                )
                            )
                        }
                        else -> {
                            uniffiHandleError(
                                UniffiRustCallStatus.create(
                                    UNIFFI_CALL_UNEXPECTED_ERROR,
                                    FfiConverterString.lower(e.toString())
                                )
                            )
                        }
                    }
                    return@launch
                }
                uniffiHandleSuccess(uniffiReturnValue)
            }
            uniffiOutDroppedCallback.uniffiSetValue(
                UniffiForeignFutureDroppedCallbackStruct(
                    uniffiForeignFutureHandleMap.insert(uniffiJob),
                    uniffiForeignFutureDroppedCallbackImpl
                )
            )
        }
    }
    /**
     * Same flow as send, with no arguments to lift and a void result.
     */
    internal object closeConnection: UniffiCallbackInterfaceWsConnectionMethod2 {
        override fun callback(
            uniffiHandle: Long,
            uniffiFutureCallback: UniffiForeignFutureCompleteVoid,
            uniffiCallbackData: Long,
            uniffiOutDroppedCallback: UniffiForeignFutureDroppedCallbackStruct,
        ) {
            @Suppress("NAME_SHADOWING")
            val uniffiObj = FfiConverterTypeWsConnection.handleMap.get(uniffiHandle)
            val makeCall = suspend  {
                uniffiObj.`closeConnection`() 
            }
            val uniffiHandleSuccess = { _: Unit ->
                val uniffiResult = UniffiForeignFutureResultVoid.UniffiByValue(
                    UniffiRustCallStatus.ByValue(),
                )
                uniffiResult.write()
                uniffiFutureCallback.callback(uniffiCallbackData, uniffiResult)
            }
            val uniffiHandleError = { callStatus: UniffiRustCallStatus.ByValue ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureResultVoid.UniffiByValue(callStatus)
                )
            }
            val uniffiJob = GlobalScope.launch {
                val uniffiReturnValue = try {
                    makeCall()
                } catch (e: kotlin.Exception) {
                    // closeConnection has no typed-error branch, so every Exception,
                    // TransportException included, is reported as UNIFFI_CALL_UNEXPECTED_ERROR
                    // with its toString() text.
                    uniffiHandleError(
                        UniffiRustCallStatus.create(
                            UNIFFI_CALL_UNEXPECTED_ERROR,
                            FfiConverterString.lower(e.toString())
                        )
                    )
                    return@launch
                }
                uniffiHandleSuccess(uniffiReturnValue)
            }
            uniffiOutDroppedCallback.uniffiSetValue(
                UniffiForeignFutureDroppedCallbackStruct(
                    uniffiForeignFutureHandleMap.insert(uniffiJob),
                    uniffiForeignFutureDroppedCallbackImpl
                )
            )
        }
    }
    

    /**
     * Passes the vtable to the native init function. Because vtable is a field of this object, the
     * same struct instance stays referenced from Kotlin after registration.
     */
    internal fun register(lib: UniffiLib) {
        lib.uniffi_livekit_net_fn_init_callback_vtable_wsconnection(vtable)
    }
}
