/*
 * Contract for moving one value type across the native boundary: lift, size, read and write buffer
 * bytes.
 */
package io.livekit.uniffi;

import java.nio.ByteBuffer;

public abstract interface FfiConverterType {
    Object lift(RustBuffer.ByValue value);

    long allocationSize_I7RO_PI(Object value);

    Object read(ByteBuffer buf);

    void write(Object value, ByteBuffer buf);
}
