/*
 * JNA callback taking an identity buffer, with its buffer result returned through the RustBuffer
 * out parameter and the status struct.
 */
package io.livekit.uniffi;

import com.sun.jna.Callback;

import runtime.UniffiInternalException;

public abstract interface UniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod1 extends Callback {
    void callback(long uniffiHandle, RustBuffer.ByValue identity, RustBuffer uniffiOutReturn, UniffiRustCallStatus uniffiCallStatus)
        throws UniffiInternalException;
}
