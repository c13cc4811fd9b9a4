package P2;

import java.io.Closeable;

/** okhttp3.internal's util statics (_UtilCommonKt). */
public final class b_2 {
    private b_2() {}

    /** closeQuietly: closes, ignoring any failure but a RuntimeException. */
    public static void c(Closeable closeable) {
        okhttp3.internal._UtilCommonKt.closeQuietly(closeable);
    }
}
