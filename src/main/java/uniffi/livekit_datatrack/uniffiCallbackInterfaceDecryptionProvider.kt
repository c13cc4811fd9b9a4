/*
 * Implements the callbacks Rust invokes on a Kotlin decryption provider, which Rust knows only by
 * a handle into FfiConverterTypeDecryptionProvider.handleMap. decrypt looks up the object, lifts
 * the payload and sender identity, calls it, and writes the lowered byte result into the
 * out-buffer; uniffiTraitInterfaceCallWithError receives a lowering for DecryptionException
 * through FfiConverterTypeDecryptionError. free removes a map entry and clone duplicates one, so
 * Rust governs each entry's lifetime. register passes Rust the vtable, built once from these three
 * objects.
 */
package uniffi.livekit_datatrack

import uniffi.livekit_common.FfiConverterByteArray

internal object uniffiCallbackInterfaceDecryptionProvider {
    internal var vtable = UniffiVTableCallbackInterfaceDecryptionProvider.UniffiByValue(uniffiFree,uniffiClone,decrypt)
    
    
    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_livekit_datatrack_fn_init_callback_vtable_decryptionprovider(vtable)
    }

    internal object decrypt: UniffiCallbackInterfaceDecryptionProviderMethod0 {
        override fun callback(`uniffiHandle`: Long,`payload`: RustBuffer.ByValue,`senderIdentity`: RustBuffer.ByValue,`uniffiOutReturn`: uniffi.livekit_common.RustBuffer,uniffiCallStatus: UniffiRustCallStatus) {
            val uniffiObj = FfiConverterTypeDecryptionProvider.handleMap.get(uniffiHandle)
            val makeCall = { ->
                uniffiObj.decrypt(
                    FfiConverterTypeEncryptedPayload.lift(`payload`),
                    FfiConverterString.lift(`senderIdentity`),
                )
            }
            val writeReturn = { value: ByteArray -> uniffiOutReturn.setValue(FfiConverterByteArray.lower(value)) }
            uniffiTraitInterfaceCallWithError(uniffiCallStatus, makeCall, writeReturn, { e: DecryptionException -> FfiConverterTypeDecryptionError.lower(e) })
        }
        
    }
    
    internal object uniffiFree: UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
           FfiConverterTypeDecryptionProvider.handleMap.remove(handle)
        }
    }

    internal object uniffiClone: UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            return FfiConverterTypeDecryptionProvider.handleMap.clone(handle)
        }
    }
}
