/*
 * JNA callback taking a handle, reader-id and error buffers, a pointer for the return value, and
 * the call-status struct.
 */
package io.livekit.uniffi;

import com.sun.jna.Callback;
import com.sun.jna.Pointer;

import runtime.UniffiInternalException;

public abstract interface UniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod2 extends Callback {
    void callback(long uniffiHandle, RustBuffer.ByValue readerId, RustBuffer.ByValue error, Pointer uniffiOutReturn,
        UniffiRustCallStatus uniffiCallStatus) throws UniffiInternalException;
}
