package app.data;

// Continuation state for SessionManager.renameGroup; the sign bit of label marks a resumed call.
public final class OwnerResumeD extends e2.c_2 {
    public SessionManager savedManager;
    public Object result;
    public int label;
    public final SessionManager manager;

    public OwnerResumeD(SessionManager sessionManager, e2.c_2 continuation) {
        super(continuation);
        this.manager = sessionManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit lets renameGroup recognise this object as a resume and carry on
        // from label.
        this.label |= Integer.MIN_VALUE;
        return this.manager.renameGroup(0, null, this);
    }
}
