/*
 * Encodes a WsConnectResult as its single connection field, which FfiConverterTypeWsConnection
 * writes as an 8-byte handle.
 */
package uniffi.livekit_net

import java.nio.ByteBuffer

public object FfiConverterTypeWsConnectResult: FfiConverterRustBuffer<WsConnectResult> {
    override fun read(buf: ByteBuffer): WsConnectResult {
        return WsConnectResult(
            connection = FfiConverterTypeWsConnection.read(buf),
        )
    }

    override fun allocationSize(value: WsConnectResult) = (
            FfiConverterTypeWsConnection.allocationSize(value.connection)
            )

    /**
     * Writing lowers the connection, so a WsConnectionImpl has its handle cloned on each write.
     */
    override fun write(value: WsConnectResult, buf: ByteBuffer) {
        FfiConverterTypeWsConnection.write(value.connection, buf)
    }
}
