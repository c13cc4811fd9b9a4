package app.data;

// Continuation state for SessionManager.addMembers; the sign bit of label marks a resumed call.
public final class OwnerResumeF extends e2.c_2 {
    public SessionManager savedManager;
    public Object result;
    public int label;
    public final SessionManager manager;

    public OwnerResumeF(SessionManager sessionManager, e2.c_2 continuation) {
        super(continuation);
        this.manager = sessionManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit first makes addMembers resume at label rather than begin a
        // second time.
        this.label |= Integer.MIN_VALUE;
        return this.manager.addMembers(0, null, this);
    }
}
