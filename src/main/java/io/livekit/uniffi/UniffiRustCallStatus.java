/*
 * JNA structure the native side fills after each call: code 0 means success, 1 error and 2 panic,
 * and error_buf travels alongside the code. Any other code makes all three checks false; ByValue
 * passes the structure by value.
 */
package io.livekit.uniffi;

import com.sun.jna.Structure;

@Structure.FieldOrder({"code", "error_buf"})
public class UniffiRustCallStatus extends Structure {
    public byte code;
    public RustBuffer.ByValue error_buf = new RustBuffer.ByValue();

    public static final UniffiRustCallStatusCompanion Companion = new UniffiRustCallStatusCompanion();

    public final boolean isSuccess() {
        return code == 0;
    }

    public final boolean isError() {
        return code == 1;
    }

    public final boolean isPanic() {
        return code == 2;
    }

    public static final class ByValue extends UniffiRustCallStatus implements Structure.ByValue {}
}
