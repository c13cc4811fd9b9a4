/*
 * Converts DecryptionException, whose single variant Failed uses tag 1, to and from a buffer. read
 * pulls a message string after the tag, while write and allocationSize cover the 4-byte tag alone.
 */
package uniffi.livekit_datatrack

import java.nio.ByteBuffer

public object FfiConverterTypeDecryptionError: FfiConverterRustBuffer<DecryptionException> {
    override fun read(buf: ByteBuffer): DecryptionException {
        // Any tag other than 1 throws RuntimeException.
        return when(buf.getInt()) {
            1 -> DecryptionException.Failed(FfiConverterString.read(buf))
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: DecryptionException): ULong {
        return 4UL
    }

    override fun write(value: DecryptionException, buf: ByteBuffer) {
        // Only the variant tag is written; the message is not serialized.
        when(value) {
            is DecryptionException.Failed -> {
                buf.putInt(1)
            }
        }
    }
}
