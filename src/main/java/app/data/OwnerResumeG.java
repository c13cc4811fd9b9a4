package app.data;

// Continuation state for SessionManager.createGroup; the sign bit of label marks a resumed call.
public final class OwnerResumeG extends e2.c_2 {
    public SessionManager savedManager;
    public Object result;
    public int label;
    public final SessionManager manager;

    public OwnerResumeG(SessionManager sessionManager, e2.c_2 continuation) {
        super(continuation);
        this.manager = sessionManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // SessionManager.createGroup reads the sign bit to continue from label instead of starting
        // the call again.
        this.label |= Integer.MIN_VALUE;
        return this.manager.createGroup(null, null, this);
    }
}
