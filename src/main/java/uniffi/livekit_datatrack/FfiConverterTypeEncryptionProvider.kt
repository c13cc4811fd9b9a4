package uniffi.livekit_datatrack

import java.nio.ByteBuffer

/**
 * Passes EncryptionProvider objects as 64-bit handles: lower maps a value to a handle and lift
 * maps it back. read and write move that handle as 8 bytes.
 */
internal object FfiConverterTypeEncryptionProvider: FfiConverter<EncryptionProvider, Long> {
    internal val handleMap = UniffiHandleMap<EncryptionProvider>()

    override fun lower(value: EncryptionProvider): Long {
        // An EncryptionProviderImpl already wraps a Rust handle, so a clone of it is passed. Any
        // other implementation is stored in handleMap and the key that insert returns is sent
        // instead.
        if (value is EncryptionProviderImpl) {
            return value.uniffiCloneHandle();
        } else {
            return handleMap.insert(value)
        }
    }

    override fun lift(handle: Long): EncryptionProvider {
        // Even handles belong to Rust-side objects; odd ones to the local handle map.
        return when {
            handle and 1L == 0L -> EncryptionProviderImpl(
                UniffiWithHandle, handle)
            else -> handleMap.remove(handle)
        }
    }

    override fun read(buf: ByteBuffer): EncryptionProvider {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: EncryptionProvider) = 8UL

    override fun write(value: EncryptionProvider, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
