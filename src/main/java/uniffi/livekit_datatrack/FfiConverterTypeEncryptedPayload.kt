/*
 * Serializes EncryptedPayload as the payload bytes, then the iv bytes, then the one-byte keyIndex.
 * read, write and allocationSize walk the fields in this same order, which must stay identical in
 * all three.
 */
package uniffi.livekit_datatrack

import java.nio.ByteBuffer

public object FfiConverterTypeEncryptedPayload: FfiConverterRustBuffer<EncryptedPayload> {
    override fun read(buf: ByteBuffer): EncryptedPayload {
        return EncryptedPayload(
            uniffi.livekit_common.FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterUByte.read(buf),
        )
    }

    override fun allocationSize(value: EncryptedPayload): ULong = (
            uniffi.livekit_common.FfiConverterByteArray.allocationSize(value.payload)
            + FfiConverterByteArray.allocationSize(value.iv)
            + FfiConverterUByte.allocationSize(value.keyIndex)
    )

    override fun write(value: EncryptedPayload, buf: ByteBuffer) {
        uniffi.livekit_common.FfiConverterByteArray.write(value.payload, buf)
        FfiConverterByteArray.write(value.iv, buf)
        FfiConverterUByte.write(value.keyIndex, buf)
    }
}
