package uniffi.livekit_net

import java.nio.ByteBuffer

public object FfiConverterTypeTransportError : FfiConverterRustBuffer<TransportException> {
    override fun read(buf: ByteBuffer): TransportException {
        
            // The leading Int picks the variant: 1 Timeout, 2 Connection, 3 Http, 4 Closed, 5
            // Other. Any other tag throws.
            return when(buf.getInt()) {
                // Timeout and Closed carry no payload, so nothing after the tag is read.
                1 -> TransportException.Timeout()
                2 -> TransportException.Connection(
                FfiConverterString.read(buf)
                )
                3 -> TransportException.Http(
                FfiConverterUShort.read(buf)
                )
                4 -> TransportException.Closed()
                5 -> TransportException.Other(
                FfiConverterString.read(buf)
                )
                else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
            }
        
    }

    /**
     * Every variant costs 4 bytes for its tag. Http adds 2 bytes for its status, and Connection
     * and Other add their string's size. For example, Http takes 6 bytes.
     */
    override fun allocationSize(value: TransportException): ULong {
        return when(value) {
            is TransportException.Timeout -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                )
            is TransportException.Connection -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
                )
            is TransportException.Http -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterUShort.allocationSize(value.status)
                )
            is TransportException.Closed -> 4UL
            is TransportException.Other -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
                )
        }
    }

    /**
     * These tags must match read. If one side's number changes, the other side decodes the wrong
     * variant or throws.
     */
    override fun write(value: TransportException, buf: ByteBuffer) {
        when (value) {
            is TransportException.Timeout -> {
                buf.putInt(1)
                Unit
            }
            is TransportException.Connection -> {
                buf.putInt(2)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is TransportException.Http -> {
                buf.putInt(3)
                FfiConverterUShort.write(value.status, buf)
                Unit
            }
            is TransportException.Closed -> {
                buf.putInt(4)
                Unit
            }
            is TransportException.Other -> {
                buf.putInt(5)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
        }
    }

}
