package app.data;

public final class LogFlushTask implements Runnable {
    // Selects which task run() performs.
    public final int kind;

    public LogFlushTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        // 0 flushes the diagnostic log.
        if (kind == 0) {
            EventLog.INSTANCE.dbgFlush();
        }
    }
}
