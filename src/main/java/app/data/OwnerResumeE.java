package app.data;

// Continuation state for SessionManager.uploadBytes; the sign bit of label marks a resumed call.
public final class OwnerResumeE extends e2.c_2 {
    public SessionManager savedManager;
    public Object result;
    public int label;
    public final SessionManager manager;

    public OwnerResumeE(SessionManager sessionManager, e2.c_2 continuation) {
        super(continuation);
        this.manager = sessionManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Set before re-entering uploadBytes so it resumes from label rather than running from the
        // start.
        this.label |= Integer.MIN_VALUE;
        return this.manager.uploadBytes(0, null, this);
    }
}
