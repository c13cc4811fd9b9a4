/*
 * Turns a native RustBuffer into a Java object, the same lift that FfiConverterType declares.
 */
package io.livekit.uniffi;

public abstract interface ValueLifter {
    Object lift(RustBuffer.ByValue value);
}
