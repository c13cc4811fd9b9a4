/*
 * A Runnable that, when run, writes the app's profile through ProfileInstaller on a separate
 * worker thread rather than on the thread that runs it.
 */
package u1;

import android.content.Context;
import androidx.profileinstaller.ProfileInstaller;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** ProfileInstallerInitializer's delayed install (kind 0): writes the app's profile on a background thread. */
public final class f_2 implements Runnable {
    public final Context context;
    public final int kind;

    public f_2(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Each run builds a new pool with no core threads and at most one worker. With zero
        // keep-alive, that worker can end as soon as the write finishes and the queue is empty.
        new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>())
                .execute(() -> ProfileInstaller.writeProfile(context));
    }
}
