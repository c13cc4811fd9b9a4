/*
 * Converts DataTrackSubscribeException to and from a buffer, keyed by a 4-byte tag from 1 to 4 in
 * declaration order. read expects a message string after the tag and wraps it in the matching
 * variant.
 */
package uniffi.livekit_datatrack

import java.nio.ByteBuffer

public object FfiConverterTypeDataTrackSubscribeError: FfiConverterRustBuffer<DataTrackSubscribeException> {
    override fun read(buf: ByteBuffer): DataTrackSubscribeException {
        // For example, tag 2 followed by a string becomes Timeout carrying that string. Tags other
        // than 1–4 throw RuntimeException.
        return when(buf.getInt()) {
            1 -> DataTrackSubscribeException.Unpublished(FfiConverterString.read(buf))
            2 -> DataTrackSubscribeException.Timeout(FfiConverterString.read(buf))
            3 -> DataTrackSubscribeException.Disconnected(FfiConverterString.read(buf))
            4 -> DataTrackSubscribeException.Internal(FfiConverterString.read(buf))
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: DataTrackSubscribeException): ULong {
        // Always 4, matching write, which emits only the integer tag whichever variant is given.
        return 4UL
    }

    override fun write(value: DataTrackSubscribeException, buf: ByteBuffer) {
        // Only the variant tag is written; the message is not serialized.
        when(value) {
            is DataTrackSubscribeException.Unpublished -> {
                buf.putInt(1)
            }
            is DataTrackSubscribeException.Timeout -> {
                buf.putInt(2)
            }
            is DataTrackSubscribeException.Disconnected -> {
                buf.putInt(3)
            }
            is DataTrackSubscribeException.Internal -> {
                buf.putInt(4)
            }
        }
    }
}
