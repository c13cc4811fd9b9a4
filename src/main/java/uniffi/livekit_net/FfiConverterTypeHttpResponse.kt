/*
 * Serializes an HttpResponse as three consecutive fields: a 2-byte status, a header sequence and
 * then a byte-array body. read, write and allocationSize must all keep this order.
 */
package uniffi.livekit_net

import java.nio.ByteBuffer

public object FfiConverterTypeHttpResponse: FfiConverterRustBuffer<HttpResponse> {
    override fun read(buf: ByteBuffer): HttpResponse {
        return HttpResponse(
            status = FfiConverterUShort.read(buf),
            headers = FfiConverterSequenceTypeHeader.read(buf),
            body = FfiConverterByteArray.read(buf),
        )
    }

    /**
     * The per-field sizes are summed so the buffer can be sized before write runs. For example,
     * the status always adds 2 bytes, and an empty body adds only what FfiConverterByteArray needs
     * for it.
     */
    override fun allocationSize(value: HttpResponse) = (
            FfiConverterUShort.allocationSize(value.status)
                    + FfiConverterSequenceTypeHeader.allocationSize(value.headers)
                    + FfiConverterByteArray.allocationSize(value.body)
            )

    override fun write(value: HttpResponse, buf: ByteBuffer) {
        FfiConverterUShort.write(value.status, buf)
        FfiConverterSequenceTypeHeader.write(value.headers, buf)
        FfiConverterByteArray.write(value.body, buf)
    }
}
