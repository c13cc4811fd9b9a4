package app.data;

import livekit.org.webrtc.EglBase10Impl;
import livekit.org.webrtc.EglBase14Impl;

public final class EglReleaseTask implements Runnable {
    // Selects which task run() performs.
    public final int kind;

    public EglReleaseTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        // 0 flushes the diagnostic log, 1 uses the EGL10 connection, and any other value the EGL14
        // one.
        if (kind == 0) {
            DiagLog.dbgFlush();
        } else if (kind == 1) {
            EglBase10Impl.EglConnection.b();
        } else {
            EglBase14Impl.EglConnection.b();
        }
    }
}
