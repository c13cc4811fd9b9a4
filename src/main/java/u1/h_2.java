/*
 * Creates a Handler on the given looper whose messages are asynchronous, so synchronization
 * barriers don't hold them.
 */
package u1;

import android.os.Handler;
import android.os.Looper;

/** ProfileInstallerInitializer.Handler28Impl: an asynchronous Handler (API 28). */
public final class h_2 {
    public static Handler a(Looper looper) {
        return Handler.createAsync(looper);
    }

    private h_2() {}
}
