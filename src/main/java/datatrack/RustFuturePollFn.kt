/*
 * Holds the poll callbacks for async Rust calls, grouped by result type (RustBuffer, void, u64).
 * Each one forwards a future handle, a continuation callback and a Long data value to the matching
 * native poll function.
 */
package datatrack

import io.livekit.uniffi.UniffiLib
import io.livekit.uniffi.UniffiRustFutureContinuationCallback

/**
 * Poll callbacks handed to the async Rust calls of the bindings.
 */
internal object RustFuturePollFn {
    /**
     * The native side calls the continuation with the data value when the future can be polled
     * again or completed.
     */
    val pollRustBuffer: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit =
        { h, c, d -> UniffiLib.instance.ffi_livekit_uniffi_rust_future_poll_rust_buffer(h, c, d) }
    val pollVoid: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit =
        { h, c, d -> UniffiLib.instance.ffi_livekit_uniffi_rust_future_poll_void(h, c, d) }
    /**
     * The Retry and Default entries reuse the same native poll functions as the plain ones, so
     * moving a call between variants does not change which native function is polled.
     */
    val pollRustBufferRetry: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit =
        { h, c, d -> UniffiLib.instance.ffi_livekit_uniffi_rust_future_poll_rust_buffer(h, c, d) }
    val pollU64: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit =
        { h, c, d -> UniffiLib.instance.ffi_livekit_uniffi_rust_future_poll_u64(h, c, d) }
    val pollVoidRetry: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit =
        { h, c, d -> UniffiLib.instance.ffi_livekit_uniffi_rust_future_poll_void(h, c, d) }
    val pollU64Retry: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit =
        { h, c, d -> UniffiLib.instance.ffi_livekit_uniffi_rust_future_poll_u64(h, c, d) }
    val pollVoidDefault: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit =
        { h, c, d -> UniffiLib.instance.ffi_livekit_uniffi_rust_future_poll_void(h, c, d) }
}
