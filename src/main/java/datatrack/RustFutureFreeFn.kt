/*
 * Holds the callbacks that free native futures by handle, plus the lift functions that turn a
 * completed raw result into a Kotlin value. Free callbacks take only the future handle, while lift
 * callbacks take the value that completion returned.
 */
package datatrack

import io.livekit.uniffi.LocalDataTrack
import io.livekit.uniffi.UniffiLib

/**
 * Free and lift callbacks handed to the async Rust calls of the bindings.
 */
internal object RustFutureFreeFn {
    val freeRustBuffer: (Long) -> Unit =
        { h -> UniffiLib.instance.ffi_livekit_uniffi_rust_future_free_rust_buffer(h) }
    val freeVoid: (Long) -> Unit =
        { h -> UniffiLib.instance.ffi_livekit_uniffi_rust_future_free_void(h) }
    /**
     * Lifts a void result: Unit comes in and there is nothing to convert.
     */
    val ignoreResult: (Unit) -> Unit = {}
    val freeRustBufferRetry: (Long) -> Unit =
        { h -> UniffiLib.instance.ffi_livekit_uniffi_rust_future_free_rust_buffer(h) }
    val freeU64: (Long) -> Unit =
        { h -> UniffiLib.instance.ffi_livekit_uniffi_rust_future_free_u64(h) }
    /**
     * Wraps a completed u64 result, read as a Long handle, in a LocalDataTrack; the Retry variant
     * below wraps the same kind of value in a DataTrackHandle instead.
     */
    val newU64Handle: (Long) -> LocalDataTrack =
        { h -> LocalDataTrack(h) }
    val freeVoidRetry: (Long) -> Unit =
        { h -> UniffiLib.instance.ffi_livekit_uniffi_rust_future_free_void(h) }
    val ignoreResultRetry: (Unit) -> Unit = {}
    val freeU64Retry: (Long) -> Unit =
        { h -> UniffiLib.instance.ffi_livekit_uniffi_rust_future_free_u64(h) }
    val newU64HandleRetry: (Long) -> DataTrackHandle =
        { h -> DataTrackHandle(h) }
    val freeVoidDefault: (Long) -> Unit =
        { h -> UniffiLib.instance.ffi_livekit_uniffi_rust_future_free_void(h) }
    val ignoreResultDefault: (Unit) -> Unit = {}
}
