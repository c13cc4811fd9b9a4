/*
 * JNA callback taking a delegate handle, a serialized track buffer, a return-value pointer and the
 * call-status struct.
 */
package io.livekit.uniffi;

import com.sun.jna.Callback;
import com.sun.jna.Pointer;

import runtime.UniffiInternalException;

public abstract interface UniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod0 extends Callback {
    void callback(long uniffiHandle, RustBuffer.ByValue track, Pointer uniffiOutReturn, UniffiRustCallStatus uniffiCallStatus)
        throws UniffiInternalException;
}
