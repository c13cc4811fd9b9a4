/*
 * Owns one native handle and registers a CleanupAction for it with the cleaner from
 * UniffiLib.getCleaner. close is synchronized and flips the closed flag, so only the first call
 * decrements refCount. If nothing else changed refCount from its initial 1, that call reaches 0
 * and runs the cleaner, and later calls do nothing.
 */
package io.livekit.uniffi;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import datatrack.CleanableHandle;
import runtime.CleanupAction;

public final class FfiObjectHandle implements AutoCloseable {
    public final long handle;
    public final AtomicBoolean closed = new AtomicBoolean(false);
    public final AtomicLong refCount = new AtomicLong(1L);

    public final CleanableHandle cleaner;
    public FfiObjectHandle(long handle) {
        this.handle = handle;
        this.cleaner = UniffiLib.getCleaner().register(this, new CleanupAction(handle, 0));
    }

    @Override
    public final synchronized void close() {
        if (closed.compareAndSet(false, true)) {
            if (refCount.decrementAndGet() == 0L && cleaner != null) {
                cleaner.clean();
            }
        }
    }
}
