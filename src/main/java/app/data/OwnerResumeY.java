package app.data;

// Continuation state for SessionManager.refreshById; the sign bit of label marks a resumed call.
public final class OwnerResumeY extends e2.c_2 {
    public SessionManager savedManager;
    public int savedInt;
    public Object result;
    public int label;
    public final SessionManager manager;

    public OwnerResumeY(SessionManager sessionManager, e2.c_2 continuation) {
        super(continuation);
        this.manager = sessionManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // With the sign bit set, refreshById treats the call as a resume and picks up at the saved
        // label.
        this.label |= Integer.MIN_VALUE;
        return this.manager.refreshById(0, this);
    }
}
