/*
 * Creates threads named diag-log and marks them as daemons, so they do not keep the JVM running at
 * exit.
 */
package app.data;

import java.util.concurrent.ThreadFactory;

public final class DiagThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "diag-log");
        thread.setDaemon(true);
        return thread;
    }
}
