package io.livekit.uniffi

import handles.HandleMap
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

internal val continuationMap = HandleMap<CancellableContinuation<Byte>>(15)

internal val callbackMap = HandleMap<Any>(15)

    /**
     * Returns normally only on success. An error status throws the lifted error, and a panic or
     * any other code throws UniffiInternalException.
     */
    public fun checkCallStatus(errorHandler: ValueLifter, status: UniffiRustCallStatus) {
        if (status.isSuccess()) {
            return
        }
        if (status.isError()) {
            // The lifter must return a Throwable, otherwise this cast throws ClassCastException.
            throw errorHandler.lift(status.error_buf) as Throwable
        }
        if (status.isPanic()) {
            // status.error_buf is a RustBuffer holding a UTF-8 panic message, or empty if
            // not provided.
            if (status.error_buf.len > 0L) {
                val buffer = status.error_buf
                val message = try {
                    val bytes = ByteArray(buffer.len.toInt())
                    buffer.asByteBuffer()!!.get(bytes)
                    String(bytes, Charsets.UTF_8)
                } finally {
                    // The panic message buffer is freed even if reading it fails.
                    RustBuffer.free(buffer)
                }
                throw DataTrackTypes.UniffiInternalException(message)
            }
            throw DataTrackTypes.UniffiInternalException("Rust panic")
        }
        throw DataTrackTypes.UniffiInternalException("Unknown rust call status: ${status.code}")
    }

    public suspend fun <T, F : Any> uniffiRustCallAsync(
        // Handle of the Rust future.
        handle: Long,
        // Function to poll the future.
        pollFunc: (Long, uniffiRustFutureContinuationCallbackImpl, Long) -> Unit,
        // Function to complete the future and read the result.
        completeFunc: (Long, UniffiRustCallStatus) -> F,
        // Function to free the future.
        freeFunc: (Long) -> Unit,
        // Function to convert the completed result into the return value.
        lift: (F) -> T,
        // Converter for error values.
        errorHandler: ValueLifter,
    ): T {
        try {
            // Each poll suspends until the callback resumes the continuation stored under a fresh
            // handle, and repeats until the future reports ready.
            do {
                val pollResult =
                    suspendCancellableCoroutine<Byte> { continuation ->
                        val continuationHandle = continuationMap.insertHandle(continuation)
                        pollFunc(handle, uniffiRustFutureContinuationCallbackImpl, continuationHandle)
                    }
            }
            // A poll result of 0 means the future is ready.
            while (pollResult != 0.toByte())
        } catch (e: Throwable) {
            // On cancellation or any failure while polling, the future is freed and completion is
            // never attempted.
            freeFunc(handle)
            throw e
        }
        try {
            val status = UniffiRustCallStatus()
            val result = completeFunc(handle, status)
            // The status is checked before lifting, so an error result is never passed to lift.
            checkCallStatus(errorHandler, status)
            return lift(result)
        } finally {
            // On this path freeFunc runs exactly once, whether completion succeeds or throws.
            freeFunc(handle)
        }
    }
