/*
 * JNA callback taking a delegate handle, a serialized event buffer, a return-value pointer and the
 * call-status struct.
 */
package io.livekit.uniffi;

import com.sun.jna.Callback;
import com.sun.jna.Pointer;

import runtime.UniffiInternalException;

public abstract interface UniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod2 extends Callback {
    void callback(long uniffiHandle, RustBuffer.ByValue event, Pointer uniffiOutReturn, UniffiRustCallStatus uniffiCallStatus)
        throws UniffiInternalException;
}
