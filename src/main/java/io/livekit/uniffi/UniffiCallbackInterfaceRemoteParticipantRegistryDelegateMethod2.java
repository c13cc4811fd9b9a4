/*
 * JNA callback with no arguments beyond the handle; its buffer result goes through the RustBuffer
 * out parameter.
 */
package io.livekit.uniffi;

import com.sun.jna.Callback;

import runtime.UniffiInternalException;

public abstract interface UniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod2 extends Callback {
    void callback(long uniffiHandle, RustBuffer uniffiOutReturn, UniffiRustCallStatus uniffiCallStatus)
        throws UniffiInternalException;
}
