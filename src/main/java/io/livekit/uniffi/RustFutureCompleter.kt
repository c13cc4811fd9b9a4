package io.livekit.uniffi

// Completes a Rust future whose result is a RustBuffer.
val rustFutureCompleter: (Long, UniffiRustCallStatus) -> RustBuffer.ByValue = { future, status ->
    UniffiLib.INSTANCE.ffi_livekit_uniffi_rust_future_complete_rust_buffer(future, status)
}
