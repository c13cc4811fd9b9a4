/*
 * JNA callback taking an identity buffer that returns an int through the IntByReference and
 * reports failures in the call-status struct.
 */
package io.livekit.uniffi;

import com.sun.jna.Callback;
import com.sun.jna.ptr.IntByReference;

import runtime.UniffiInternalException;

public abstract interface UniffiCallbackInterfaceRemoteParticipantRegistryDelegateMethod0 extends Callback {
    void callback(long uniffiHandle, RustBuffer.ByValue identity, IntByReference uniffiOutReturn, UniffiRustCallStatus uniffiCallStatus)
        throws UniffiInternalException;
}
