/*
 * Async-style JNA callback: besides the handle and the streams buffer, it gets a completion
 * callback, that callback's data value, and a struct for a dropped callback.
 */
package io.livekit.uniffi;

import com.sun.jna.Callback;

import runtime.UniffiInternalException;

public abstract interface UniffiCallbackInterfaceOutgoingDataStreamManagerDelegateMethod0 extends Callback {
    void callback(long uniffiHandle, RustBuffer.ByValue streams, UniffiForeignFutureCompleteVoid uniffiFutureCallback,
        long uniffiCallbackData, UniffiForeignFutureDroppedCallbackStruct uniffiOutDroppedCallback) throws UniffiInternalException;
}
