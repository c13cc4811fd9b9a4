/*
 * JNA struct carrying the free, clone and encrypt callbacks that let Rust drive a Kotlin
 * encryption provider; FieldOrder fixes that slot order. UniffiByValue is the pass-by-value
 * variant, and uniffiSetValue overwrites each of the three slots with another instance's.
 */
package uniffi.livekit_datatrack

import com.sun.jna.Structure

@Structure.FieldOrder("uniffiFree", "uniffiClone", "encrypt")
internal open class UniffiVTableCallbackInterfaceEncryptionProvider(
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField var encrypt: UniffiCallbackInterfaceEncryptionProviderMethod0? = null,
    ) : Structure() {
       class UniffiByValue(
       uniffiFree: UniffiCallbackInterfaceFree? = null,
       uniffiClone: UniffiCallbackInterfaceClone? = null,
       encrypt: UniffiCallbackInterfaceEncryptionProviderMethod0? = null,
                  ): UniffiVTableCallbackInterfaceEncryptionProvider(uniffiFree, uniffiClone, encrypt,
 
       ), Structure.ByValue

   internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceEncryptionProvider) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        encrypt = other.encrypt
        }

        
}
