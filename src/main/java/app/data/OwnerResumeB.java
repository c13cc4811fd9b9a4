package app.data;

// Continuation state for SessionManager.deleteGroupAvatar; the sign bit of label marks a resumed call.
public final class OwnerResumeB extends e2.c_2 {
    public SessionManager savedManager;
    public Object result;
    public int label;
    public final SessionManager manager;

    public OwnerResumeB(SessionManager sessionManager, e2.c_2 continuation) {
        super(continuation);
        this.manager = sessionManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit must be set before calling deleteGroupAvatar, or it would start over instead of
        // resuming.
        this.label |= Integer.MIN_VALUE;
        return this.manager.deleteGroupAvatar(0, this);
    }
}
