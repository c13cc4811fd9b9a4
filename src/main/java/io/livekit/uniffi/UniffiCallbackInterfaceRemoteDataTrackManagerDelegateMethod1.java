/*
 * JNA callback taking a delegate handle, a participant id as a plain long, a return-value pointer
 * and the call-status struct.
 */
package io.livekit.uniffi;

import com.sun.jna.Callback;
import com.sun.jna.Pointer;

import runtime.UniffiInternalException;

public abstract interface UniffiCallbackInterfaceRemoteDataTrackManagerDelegateMethod1 extends Callback {
    void callback(long uniffiHandle, long participantId, Pointer uniffiOutReturn, UniffiRustCallStatus uniffiCallStatus)
        throws UniffiInternalException;
}
