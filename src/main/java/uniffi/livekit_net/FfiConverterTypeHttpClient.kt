/*
 * Converts HttpClient objects to and from a Long handle, which is either passed directly or stored
 * as 8 bytes in a buffer.
 */
package uniffi.livekit_net

import java.nio.ByteBuffer

public object FfiConverterTypeHttpClient: FfiConverter<HttpClient, Long> {
    internal val handleMap = UniffiHandleMap<HttpClient>()

    override fun lower(value: HttpClient): Long {
        // An HttpClientImpl hands out a clone of its own handle. Any other implementation is
        // inserted into handleMap, and the returned key stands for it.
        if (value is HttpClientImpl) {
            return value.uniffiCloneHandle()
        } else {
            return handleMap.insert(value)
        }
    }

    override fun lift(value: Long): HttpClient {
        // The low bit picks the case. An even handle such as 4 is wrapped in a new HttpClientImpl,
        // while an odd one such as 5 is passed to handleMap.remove.
        if ((value and 1.toLong()) == 0.toLong()) {
            return HttpClientImpl(UniffiWithHandle, value)
        } else {
            return handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer): HttpClient {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: HttpClient) = 8UL

    override fun write(value: HttpClient, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
