package app.data;

// Continuation state for SessionManager.removeMember; the sign bit of label marks a resumed call.
public final class OwnerResumeC extends e2.c_2 {
    public SessionManager savedManager;
    public Object result;
    public int label;
    public final SessionManager manager;

    public OwnerResumeC(SessionManager sessionManager, e2.c_2 continuation) {
        super(continuation);
        this.manager = sessionManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Before re-entering removeMember the sign bit is set, so the call resumes at label
        // instead of restarting.
        this.label |= Integer.MIN_VALUE;
        return this.manager.removeMember(0, 0, this);
    }
}
