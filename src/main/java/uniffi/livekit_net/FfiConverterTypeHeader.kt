/*
 * Serializes a Header as its name string followed by its value string, and reads the two strings
 * back in that same order.
 */
package uniffi.livekit_net

import java.nio.ByteBuffer

public object FfiConverterTypeHeader: FfiConverterRustBuffer<Header> {
    override fun read(buf: ByteBuffer): Header {
        // The fields must be read in the order write puts them: name first, then value.
        return Header(
            name = FfiConverterString.read(buf),
            value = FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: Header) = (
            FfiConverterString.allocationSize(value.name)
                    + FfiConverterString.allocationSize(value.value)
            )

    override fun write(value: Header, buf: ByteBuffer) {
        FfiConverterString.write(value.name, buf)
        FfiConverterString.write(value.value, buf)
    }
}
