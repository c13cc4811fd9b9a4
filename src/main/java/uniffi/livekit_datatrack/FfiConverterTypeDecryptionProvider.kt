/*
 * Passes DecryptionProvider objects as 64-bit handles: lower maps a value to a handle and lift
 * maps it back. read and write move that handle as 8 bytes.
 */
package uniffi.livekit_datatrack

import java.nio.ByteBuffer

internal object FfiConverterTypeDecryptionProvider: FfiConverter<DecryptionProvider, Long> {
    internal val handleMap = UniffiHandleMap<DecryptionProvider>()

    override fun lower(value: DecryptionProvider): Long {
        // A DecryptionProviderImpl already wraps a Rust handle, so a clone of it is passed. Any
        // other implementation is stored in handleMap and the key that insert returns is sent
        // instead.
        if (value is DecryptionProviderImpl) {
            return value.uniffiCloneHandle();
        } else {
            return handleMap.insert(value)
        }
    }

    override fun lift(handle: Long): DecryptionProvider {
        // Even handles belong to Rust-side objects; odd ones to the local handle map.
        return when {
            handle and 1L == 0L -> DecryptionProviderImpl(
                UniffiWithHandle, handle)
            else -> handleMap.remove(handle)
        }
    }

    override fun read(buf: ByteBuffer): DecryptionProvider {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: DecryptionProvider) = 8UL

    override fun write(value: DecryptionProvider, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
