package app.data;

// Continuation state for SessionManager.leaveGroup; the sign bit of label marks a resumed call.
public final class OwnerResumeJ extends e2.c_2 {
    public SessionManager savedManager;
    public int savedInt;
    public Object result;
    public int label;
    public final SessionManager manager;

    public OwnerResumeJ(SessionManager sessionManager, e2.c_2 continuation) {
        super(continuation);
        this.manager = sessionManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit lets leaveGroup recognise a resume and continue from label rather than
        // starting over.
        this.label |= Integer.MIN_VALUE;
        return this.manager.leaveGroup(0, this);
    }
}
