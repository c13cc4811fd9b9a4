package app.data;

// Continuation state for SessionManager.refreshState; the sign bit of label marks a resumed call.
public final class OwnerResumeZ extends e2.c_2 {
    public SessionManager savedManager;
    public kotlinx.coroutines.flow.MutableStateFlow stateFlow;
    public Object result;
    public int label;
    public final SessionManager manager;

    public OwnerResumeZ(SessionManager sessionManager, e2.c_2 continuation) {
        super(continuation);
        this.manager = sessionManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells refreshState this is a resume, so it continues from label instead of
        // starting over.
        this.label |= Integer.MIN_VALUE;
        return this.manager.refreshState(this);
    }
}
