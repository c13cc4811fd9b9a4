/*
 * JNA callback taking a delegate handle, callback data, a stream-info buffer and a reader pointer;
 * failures go into the call-status struct.
 */
package io.livekit.uniffi;

import com.sun.jna.Callback;
import com.sun.jna.Pointer;

import runtime.UniffiInternalException;

public abstract interface UniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod0 extends Callback {
    void callback(long uniffiHandle, long callbackData, RustBuffer.ByValue streamInfo, Pointer reader, UniffiRustCallStatus uniffiCallStatus)
        throws UniffiInternalException;
}
