/*
 * Encodes an optional DataTrackFrame to bytes and back. A tag byte of 0 means absent; otherwise a
 * 1 is followed by the payload byte array and then a second tag byte, which, when 1, precedes an
 * 8-byte timestamp. read consumes the fields in exactly the order write emits them, and
 * allocationSize mirrors write so a buffer can be sized before writing.
 */
package io.livekit.uniffi;

import java.nio.ByteBuffer;

import core.Timestamp;
import datatrack.DataTrackFrame;
import uniffi.livekit_common.FfiConverterByteArray;

public final class FfiConverterOptionalRecord implements FfiConverterNullable {
    public static final FfiConverterOptionalRecord INSTANCE = new FfiConverterOptionalRecord();

    @Override
    public final Object lift(RustBuffer.ByValue value) {
        return FfiConverterHelper.lift(this, value);
    }

    @Override
    public final long allocationSize_I7RO_PI(Object value) {
        DataTrackFrame frame = (DataTrackFrame) value;
        // Example: a frame with a timestamp needs 1 tag byte, plus the payload size
        // FfiConverterByteArray reports, plus 9 (a tag byte and an 8-byte long). Without a
        // timestamp that last term is 1, and a null frame needs just 1.
        return (frame == null ? 1L : (1L + FfiConverterByteArray.INSTANCE.allocationSize_I7RO_PI(
                frame.payload)
            + (frame.timestamp == null ? 1L : 9L)));
    }

    @Override
    public final Object read(ByteBuffer buf) {
        // Any nonzero tag byte is read as present, here and for the timestamp below.
        if (buf.get() == (byte) 0) {
            return null;
        } else {
            byte[] payload = FfiConverterByteArray.INSTANCE.read(buf);
            Timestamp timestamp;
            if (buf.get() == (byte) 0) {
                timestamp = null;
            } else {
                long timestampValue = buf.getLong();
                timestamp = new Timestamp(timestampValue);
            }

            return new DataTrackFrame(payload, timestamp);
        }
    }

    @Override
    public final void write(Object value, ByteBuffer buf) {
        DataTrackFrame frame = (DataTrackFrame) value;
        if (frame == null) {
            buf.put((byte) 0);
        } else {
            buf.put((byte) 1);
            FfiConverterByteArray.INSTANCE.write(frame.payload, buf);
            Timestamp timestamp = frame.timestamp;
            if (timestamp == null) {
                buf.put((byte) 0);
            } else {
                buf.put((byte) 1);
                buf.putLong(timestamp.value);
            }

        }
    }
}
