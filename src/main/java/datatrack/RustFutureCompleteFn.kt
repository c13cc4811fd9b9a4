/*
 * Holds the completion callbacks for async Rust calls: each takes a future handle and a
 * call-status struct, passes both to the matching native complete function, and returns its
 * result, nothing for void and a Long for u64.
 */
package datatrack

import io.livekit.uniffi.UniffiLib
import io.livekit.uniffi.UniffiRustCallStatus

/**
 * Complete callbacks handed to the async Rust calls of the bindings.
 */
internal object RustFutureCompleteFn {
    val completeVoid: (Long, UniffiRustCallStatus) -> Unit =
        { h, s -> UniffiLib.instance.ffi_livekit_uniffi_rust_future_complete_void(h, s) }
    val completeU64: (Long, UniffiRustCallStatus) -> Long =
        { h, s -> UniffiLib.instance.ffi_livekit_uniffi_rust_future_complete_u64(h, s) }
    /**
     * The Retry and Default variants call the same native functions as their plain counterparts.
     */
    val completeVoidRetry: (Long, UniffiRustCallStatus) -> Unit =
        { h, s -> UniffiLib.instance.ffi_livekit_uniffi_rust_future_complete_void(h, s) }
    val completeU64Retry: (Long, UniffiRustCallStatus) -> Long =
        { h, s -> UniffiLib.instance.ffi_livekit_uniffi_rust_future_complete_u64(h, s) }
    val completeVoidDefault: (Long, UniffiRustCallStatus) -> Unit =
        { h, s -> UniffiLib.instance.ffi_livekit_uniffi_rust_future_complete_void(h, s) }
}
