/*
 * Converts WsClient objects to and from a Long handle, which is either passed directly or stored
 * as 8 bytes in a buffer.
 */
package uniffi.livekit_net

import java.nio.ByteBuffer

public object FfiConverterTypeWsClient: FfiConverter<WsClient, Long> {
    internal val handleMap = UniffiHandleMap<WsClient>()

    override fun lower(value: WsClient): Long {
        // A WsClientImpl passes out a cloned handle. Any other implementation is stored in
        // handleMap and represented by its key.
        if (value is WsClientImpl) {
            return value.uniffiCloneHandle()
        } else {
            return handleMap.insert(value)
        }
    }

    override fun lift(value: Long): WsClient {
        // If the low bit is 0, the handle is wrapped in a new WsClientImpl. If it is 1, the handle
        // goes to handleMap.remove.
        if ((value and 1.toLong()) == 0.toLong()) {
            return WsClientImpl(UniffiWithHandle, value)
        } else {
            return handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer): WsClient {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: WsClient) = 8UL

    override fun write(value: WsClient, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
