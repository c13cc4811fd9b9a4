/*
 * Runs one of two tasks chosen by kind and counts down the shared latch in both cases, so a thread
 * waiting on that latch resumes once the task ends.
 */
package app.data;

import java.util.concurrent.CountDownLatch;

public final class LatchRunnable implements Runnable {
    // Selects which task run() performs.
    public final int kind;
    public final CountDownLatch latch;

    public LatchRunnable(CountDownLatch latch, int kind) {
        this.kind = kind;
        this.latch = latch;
    }

    @Override
    public final void run() {
        // Kind 0 flushes the diagnostic log before releasing the latch; any other value only
        // releases it.
        if (this.kind == 0) {
            EventLog.INSTANCE.dbgFlush();
            this.latch.countDown();
        } else {
            // The renderer's release callback (latch::countDown)
            this.latch.countDown();
        }
    }
}
