/*
 * Converts PublishException to and from a buffer using tags 1 to 8, one per variant in declaration
 * order. read takes a message string after the tag, while write and allocationSize cover the tag
 * alone. The tag numbers in read and write must therefore stay in step when variants change.
 */
package uniffi.livekit_datatrack

import java.nio.ByteBuffer

public object FfiConverterTypePublishError: FfiConverterRustBuffer<PublishException> {
    override fun read(buf: ByteBuffer): PublishException {
        // For example, tag 5 followed by a string becomes LimitReached carrying that string, and
        // tag 2 becomes DuplicateName. Tags outside 1–8 throw RuntimeException.
        return when(buf.getInt()) {
            1 -> PublishException.NotAllowed(FfiConverterString.read(buf))
            2 -> PublishException.DuplicateName(FfiConverterString.read(buf))
            3 -> PublishException.InvalidName(FfiConverterString.read(buf))
            4 -> PublishException.Timeout(FfiConverterString.read(buf))
            5 -> PublishException.LimitReached(FfiConverterString.read(buf))
            6 -> PublishException.Disconnected(FfiConverterString.read(buf))
            7 -> PublishException.InvalidSchema(FfiConverterString.read(buf))
            8 -> PublishException.Internal(FfiConverterString.read(buf))
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: PublishException): ULong {
        // Always 4, because write emits only the integer tag and never the message.
        return 4UL
    }

    /**
     * Each variant maps to the same number read uses for it, e.g. InvalidSchema to 7 and Internal
     * to 8.
     */
    override fun write(value: PublishException, buf: ByteBuffer) {
        // Only the variant tag is written; the message is not serialized.
        when(value) {
            is PublishException.NotAllowed -> {
                buf.putInt(1)
            }
            is PublishException.DuplicateName -> {
                buf.putInt(2)
            }
            is PublishException.InvalidName -> {
                buf.putInt(3)
            }
            is PublishException.Timeout -> {
                buf.putInt(4)
            }
            is PublishException.LimitReached -> {
                buf.putInt(5)
            }
            is PublishException.Disconnected -> {
                buf.putInt(6)
            }
            is PublishException.InvalidSchema -> {
                buf.putInt(7)
            }
            is PublishException.Internal -> {
                buf.putInt(8)
            }
        }
    }
}
