/*
 * Binds the native livekit_datatrack library's exported functions to Kotlin through JNA direct
 * mapping: each external fun is matched by name when the init block calls Native.register. The
 * functions fall into groups: clone, free and method calls on encryption and decryption provider
 * handles, vtable installation for Kotlin-implemented providers, RustBuffer allocation and
 * release, and a poll, cancel, free and complete set for Rust futures of each result type. Calls
 * that can fail take a UniffiRustCallStatus that the native side fills in, and the caller inspects
 * it afterwards.
 */
package uniffi.livekit_datatrack

import com.sun.jna.Native
import uniffi.livekit_common.uniffiEnsureInitialized

/**
 * Kotlin runs an object's init block once, on first access to any member, so the first call
 * through UniffiLib pays for loading the library and registering both vtables.
 */
internal object UniffiLib {
    /**
     * Built on first read rather than in init, so loading the library does not create the cleaner
     * until some caller asks for it.
     */
    internal val CLEANER: UniffiCleaner by lazy {
        UniffiCleaner.Companion.create()
    }

    /**
     * A provider lives on the Rust side behind a Long handle; clone returns a second handle to the
     * same provider and free releases one, each reporting failure through the status argument.
     */
    external fun uniffi_livekit_datatrack_fn_clone_decryptionprovider(handle: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_livekit_datatrack_fn_free_decryptionprovider(handle: Long, uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * The handle, payload and sender identity cross as serialized buffers passed by value; the
     * decrypted bytes come back as a buffer of the livekit_common binding's RustBuffer type.
     */
    external fun uniffi_livekit_datatrack_fn_method_decryptionprovider_decrypt(`handle`: Long, `payload`: RustBuffer.ByValue, `senderIdentity`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): uniffi.livekit_common.RustBuffer.ByValue
    external fun uniffi_livekit_datatrack_fn_clone_encryptionprovider(handle: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun uniffi_livekit_datatrack_fn_free_encryptionprovider(handle: Long, uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * Mirrors decrypt with a single payload argument; this signature takes a livekit_common buffer
     * and returns this package's RustBuffer type.
     */
    external fun uniffi_livekit_datatrack_fn_method_encryptionprovider_encrypt(`handle`: Long, `payload`: uniffi.livekit_common.RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Hands Rust the struct of Kotlin callbacks it will invoke for a foreign provider; it has no
     * status argument, so a failure here cannot be reported back.
     */
    external fun uniffi_livekit_datatrack_fn_init_callback_vtable_decryptionprovider(`vtable`: UniffiVTableCallbackInterfaceDecryptionProvider): Unit
    external fun uniffi_livekit_datatrack_fn_init_callback_vtable_encryptionprovider(`vtable`: UniffiVTableCallbackInterfaceEncryptionProvider): Unit
    /**
     * Buffer management on the Rust side: alloc takes a byte size as a Long, from_bytes builds a
     * RustBuffer from a ForeignBytes view, and free releases one.
     */
    external fun ffi_livekit_datatrack_rustbuffer_alloc(`size`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun ffi_livekit_datatrack_rustbuffer_from_bytes(`bytes`: ForeignBytes.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun ffi_livekit_datatrack_rustbuffer_free(`buf`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Unit
    /**
     * The buffer is passed by value, so any growth is visible only in the returned struct, which
     * replaces the argument.
     */
    external fun ffi_livekit_datatrack_rustbuffer_reserve(`buf`: RustBuffer.ByValue, `additional`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Each result type gets a poll, cancel, free and complete function keyed by the future's
     * handle; poll takes a continuation callback plus an opaque callbackData value handed back to
     * that callback.
     */
    external fun ffi_livekit_datatrack_rust_future_poll_u8(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long): Unit
    external fun ffi_livekit_datatrack_rust_future_cancel_u8(`handle`: Long): Unit
    external fun ffi_livekit_datatrack_rust_future_free_u8(`handle`: Long): Unit
    /**
     * Unsigned results arrive in signed Kotlin types of their width (u8 as Byte, u16 as Short),
     * so a u32 of 4000000000 reads as -294967296.
     */
    external fun ffi_livekit_datatrack_rust_future_complete_u8(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Byte
    /**
     * i8 and u8 share the Byte return type, so the signatures alone do not tell them apart;
     * callers pick signedness by the function name.
     */
    external fun ffi_livekit_datatrack_rust_future_poll_i8(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long): Unit
    external fun ffi_livekit_datatrack_rust_future_cancel_i8(`handle`: Long): Unit
    external fun ffi_livekit_datatrack_rust_future_free_i8(`handle`: Long): Unit
    external fun ffi_livekit_datatrack_rust_future_complete_i8(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Byte
    external fun ffi_livekit_datatrack_rust_future_poll_u16(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long): Unit
    external fun ffi_livekit_datatrack_rust_future_cancel_u16(`handle`: Long): Unit
    external fun ffi_livekit_datatrack_rust_future_free_u16(`handle`: Long): Unit
    external fun ffi_livekit_datatrack_rust_future_complete_u16(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Short
    external fun ffi_livekit_datatrack_rust_future_poll_i16(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long): Unit
    external fun ffi_livekit_datatrack_rust_future_cancel_i16(`handle`: Long): Unit
    external fun ffi_livekit_datatrack_rust_future_free_i16(`handle`: Long): Unit
    external fun ffi_livekit_datatrack_rust_future_complete_i16(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Short
    external fun ffi_livekit_datatrack_rust_future_poll_u32(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long): Unit
    external fun ffi_livekit_datatrack_rust_future_cancel_u32(`handle`: Long): Unit
    external fun ffi_livekit_datatrack_rust_future_free_u32(`handle`: Long): Unit
    external fun ffi_livekit_datatrack_rust_future_complete_u32(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Int
    external fun ffi_livekit_datatrack_rust_future_poll_i32(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long): Unit
    external fun ffi_livekit_datatrack_rust_future_cancel_i32(`handle`: Long): Unit
    external fun ffi_livekit_datatrack_rust_future_free_i32(`handle`: Long): Unit
    external fun ffi_livekit_datatrack_rust_future_complete_i32(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Int
    external fun ffi_livekit_datatrack_rust_future_poll_u64(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long): Unit
    external fun ffi_livekit_datatrack_rust_future_cancel_u64(`handle`: Long): Unit
    external fun ffi_livekit_datatrack_rust_future_free_u64(`handle`: Long): Unit
    /**
     * The same holds at 64 bits: a u64 of 18446744073709551615 reads as -1, and Kotlin's toULong()
     * recovers it.
     */
    external fun ffi_livekit_datatrack_rust_future_complete_u64(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun ffi_livekit_datatrack_rust_future_poll_i64(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long): Unit
    external fun ffi_livekit_datatrack_rust_future_cancel_i64(`handle`: Long): Unit
    external fun ffi_livekit_datatrack_rust_future_free_i64(`handle`: Long): Unit
    external fun ffi_livekit_datatrack_rust_future_complete_i64(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long
    external fun ffi_livekit_datatrack_rust_future_poll_f32(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long): Unit
    external fun ffi_livekit_datatrack_rust_future_cancel_f32(`handle`: Long): Unit
    external fun ffi_livekit_datatrack_rust_future_free_f32(`handle`: Long): Unit
    external fun ffi_livekit_datatrack_rust_future_complete_f32(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Float
    external fun ffi_livekit_datatrack_rust_future_poll_f64(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long): Unit
    external fun ffi_livekit_datatrack_rust_future_cancel_f64(`handle`: Long): Unit
    external fun ffi_livekit_datatrack_rust_future_free_f64(`handle`: Long): Unit
    external fun ffi_livekit_datatrack_rust_future_complete_f64(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Double
    external fun ffi_livekit_datatrack_rust_future_poll_rust_buffer(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long): Unit
    external fun ffi_livekit_datatrack_rust_future_cancel_rust_buffer(`handle`: Long): Unit
    external fun ffi_livekit_datatrack_rust_future_free_rust_buffer(`handle`: Long): Unit
    /**
     * The result is a RustBuffer struct passed by value, still to be lifted into a Kotlin value.
     */
    external fun ffi_livekit_datatrack_rust_future_complete_rust_buffer(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun ffi_livekit_datatrack_rust_future_poll_void(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long): Unit
    external fun ffi_livekit_datatrack_rust_future_cancel_void(`handle`: Long): Unit
    external fun ffi_livekit_datatrack_rust_future_free_void(`handle`: Long): Unit
    /**
     * Returns no value, but a failed future still reports through the status argument.
     */
    external fun ffi_livekit_datatrack_rust_future_complete_void(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit
    

    // Initialize JNA library
    init {
        // Load the library with JNA
        Native.register(this::class.java, findLibraryName("livekit_datatrack"))

        // Register callback vtables
        uniffiCallbackInterfaceDecryptionProvider.register(this)
        // Must follow Native.register, since register calls an external function that JNA binds
        // only at that point; the common library check comes after both providers are registered.
        uniffiCallbackInterfaceEncryptionProvider.register(this)

        // Make sure the common library is initialized
        uniffiEnsureInitialized()
    }
}
