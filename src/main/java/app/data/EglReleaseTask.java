package app.data;

public final class EglReleaseTask implements Runnable {
    // Selects which task run() performs.
    public final int kind;

    public EglReleaseTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        // 0 flushes the diagnostic log; the other kinds were WebRTC's own EGL release lambdas.
        if (kind == 0) {
            EventLog.INSTANCE.dbgFlush();
        }
    }
}
