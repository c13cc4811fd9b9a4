/*
 * Passes a ULong across as a signed Long with the same 64 bits, which takes 8 bytes in a buffer.
 */
package uniffi.livekit_net

import java.nio.ByteBuffer

public object FfiConverterULong : FfiConverter<ULong, Long> {
    override fun lift(value: Long): ULong {
        // toULong and toLong reinterpret the bits, so ULong.MAX_VALUE travels as -1L and comes
        // back unchanged.
        return value.toULong()
    }

    override fun read(buf: ByteBuffer): ULong {
        return lift(buf.getLong())
    }

    override fun lower(value: ULong): Long {
        return value.toLong()
    }

    override fun allocationSize(value: ULong) = 8UL

    override fun write(value: ULong, buf: ByteBuffer) {
        buf.putLong(value.toLong())
    }
}
