/*
 * Continuation given to the rust_future poll functions; it receives a data long and a poll-result
 * byte.
 */
package io.livekit.uniffi;

import com.sun.jna.Callback;

import runtime.UniffiInternalException;

public abstract interface UniffiRustFutureContinuationCallback extends Callback {
    void callback(long data, byte pollResult) throws UniffiInternalException;
}
