/*
 * JNA struct of three callback pointers given to Rust for a Kotlin decryption provider, laid out
 * by FieldOrder as free, clone, then decrypt. UniffiByValue is the by-value form passed at
 * registration, and uniffiSetValue copies all three pointers from another instance.
 */
package uniffi.livekit_datatrack

import com.sun.jna.Structure

@Structure.FieldOrder("uniffiFree", "uniffiClone", "decrypt")
internal open class UniffiVTableCallbackInterfaceDecryptionProvider(
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField var decrypt: UniffiCallbackInterfaceDecryptionProviderMethod0? = null,
    ) : Structure() {
       class UniffiByValue(
       uniffiFree: UniffiCallbackInterfaceFree? = null,
       uniffiClone: UniffiCallbackInterfaceClone? = null,
       decrypt: UniffiCallbackInterfaceDecryptionProviderMethod0? = null,
                  ): UniffiVTableCallbackInterfaceDecryptionProvider(uniffiFree, uniffiClone, decrypt,
 
       ), Structure.ByValue

   internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceDecryptionProvider) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        decrypt = other.decrypt
        }

        
}
