/*
 * JNA callback taking a delegate handle, a serialized update buffer, a return-value pointer and
 * the call-status struct.
 */
package io.livekit.uniffi;

import com.sun.jna.Callback;
import com.sun.jna.Pointer;

import runtime.UniffiInternalException;

public abstract interface UniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod0 extends Callback {
    void callback(long uniffiHandle, RustBuffer.ByValue update, Pointer uniffiOutReturn, UniffiRustCallStatus uniffiCallStatus)
        throws UniffiInternalException;
}
