/*
 * JNA callback receiving a single foreign-future handle as a long.
 */
package io.livekit.uniffi;

import com.sun.jna.Callback;

import runtime.UniffiInternalException;

public abstract interface UniffiForeignFutureDroppedCallback extends Callback {
    void callback(long handle) throws UniffiInternalException;
}
