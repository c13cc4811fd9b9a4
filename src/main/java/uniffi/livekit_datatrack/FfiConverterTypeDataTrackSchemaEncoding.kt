/*
 * Converts DataTrackSchemaEncoding values to and from a byte buffer. Each value is a 4-byte
 * integer tag from 1 to 9, in declaration order, and only the Custom variant adds a string after
 * it. read switches on the tag, allocationSize reports how many bytes write will use, and write
 * emits the same tag numbers, so all three must change together whenever a variant is added or
 * reordered.
 */
package uniffi.livekit_datatrack

import java.nio.ByteBuffer

public object FfiConverterTypeDataTrackSchemaEncoding: FfiConverterRustBuffer<DataTrackSchemaEncoding> {
    override fun read(buf: ByteBuffer): DataTrackSchemaEncoding {
        // A tag outside 1–9, including 0, throws RuntimeException after the 4 tag bytes have
        // already been consumed from the buffer.
        return when(buf.getInt()) {
            1 -> DataTrackSchemaEncoding.Protobuf
            2 -> DataTrackSchemaEncoding.Flatbuffer
            3 -> DataTrackSchemaEncoding.Ros1Msg
            4 -> DataTrackSchemaEncoding.Ros2Msg
            5 -> DataTrackSchemaEncoding.Ros2Idl
            6 -> DataTrackSchemaEncoding.OmgIdl
            7 -> DataTrackSchemaEncoding.JsonSchema
            8 -> DataTrackSchemaEncoding.Other
            // Custom is the only variant with a payload: its string is read right after tag 9 by
            // FfiConverterString.
            9 -> DataTrackSchemaEncoding.Custom(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: DataTrackSchemaEncoding): ULong {
        // Unit variants need only the 4-byte tag, and Custom needs 4 plus the string's own size.
        // For example, a string that FfiConverterString sizes at 9 bytes gives 13.
        return when(value) {
            is DataTrackSchemaEncoding.Protobuf -> 4UL
            is DataTrackSchemaEncoding.Flatbuffer -> 4UL
            is DataTrackSchemaEncoding.Ros1Msg -> 4UL
            is DataTrackSchemaEncoding.Ros2Msg -> 4UL
            is DataTrackSchemaEncoding.Ros2Idl -> 4UL
            is DataTrackSchemaEncoding.OmgIdl -> 4UL
            is DataTrackSchemaEncoding.JsonSchema -> 4UL
            is DataTrackSchemaEncoding.Other -> 4UL
            is DataTrackSchemaEncoding.Custom -> (
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
        }
    }

    override fun write(value: DataTrackSchemaEncoding, buf: ByteBuffer) {
        when(value) {
            is DataTrackSchemaEncoding.Protobuf -> {
                buf.putInt(1)
                Unit
            }
            is DataTrackSchemaEncoding.Flatbuffer -> {
                buf.putInt(2)
                Unit
            }
            is DataTrackSchemaEncoding.Ros1Msg -> {
                buf.putInt(3)
                Unit
            }
            is DataTrackSchemaEncoding.Ros2Msg -> {
                buf.putInt(4)
                Unit
            }
            is DataTrackSchemaEncoding.Ros2Idl -> {
                buf.putInt(5)
                Unit
            }
            is DataTrackSchemaEncoding.OmgIdl -> {
                buf.putInt(6)
                Unit
            }
            is DataTrackSchemaEncoding.JsonSchema -> {
                buf.putInt(7)
                Unit
            }
            is DataTrackSchemaEncoding.Other -> {
                buf.putInt(8)
                Unit
            }
            is DataTrackSchemaEncoding.Custom -> {
                // The tag goes first and then the string, the same order read consumes them in.
                buf.putInt(9)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
        }
    }
}
