/*
 * Converts WsConnection objects to and from a Long handle, which is either passed directly or
 * stored as 8 bytes in a buffer.
 */
package uniffi.livekit_net

import java.nio.ByteBuffer

public object FfiConverterTypeWsConnection: FfiConverter<WsConnection, Long> {
    internal val handleMap = UniffiHandleMap<WsConnection>()

    override fun lower(value: WsConnection): Long {
        // A WsConnectionImpl hands out a clone of its own handle. Other implementations are
        // inserted into handleMap, and the returned key stands for them.
        if (value is WsConnectionImpl) {
            return value.uniffiCloneHandle()
        } else {
            return handleMap.insert(value)
        }
    }

    override fun lift(value: Long): WsConnection {
        // Even handles become a new WsConnectionImpl, and odd ones are passed to handleMap.remove.
        if ((value and 1.toLong()) == 0.toLong()) {
            return WsConnectionImpl(UniffiWithHandle, value)
        } else {
            return handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer): WsConnection {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: WsConnection) = 8UL

    override fun write(value: WsConnection, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
