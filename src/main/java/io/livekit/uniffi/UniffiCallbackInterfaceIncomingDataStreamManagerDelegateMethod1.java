/*
 * JNA callback with the same parameters as Method0: handle, callback data, stream-info buffer,
 * reader pointer and call status.
 */
package io.livekit.uniffi;

import com.sun.jna.Callback;
import com.sun.jna.Pointer;

import runtime.UniffiInternalException;

public abstract interface UniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod1 extends Callback {
    void callback(long uniffiHandle, long callbackData, RustBuffer.ByValue streamInfo, Pointer reader, UniffiRustCallStatus uniffiCallStatus)
        throws UniffiInternalException;
}
