package app.data;

// Continuation state for SessionManager.reloadState; the sign bit of label marks a resumed call.
public final class OwnerResumeA2 extends e2.c_2 {
    public SessionManager savedManager;
    public kotlinx.coroutines.flow.MutableStateFlow stateFlow;
    public Object result;
    public int label;
    public final SessionManager manager;

    public OwnerResumeA2(SessionManager sessionManager, e2.c_2 continuation) {
        super(continuation);
        this.manager = sessionManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is set first so reloadState recognises a resume and continues from label
        // rather than restarting.
        this.label |= Integer.MIN_VALUE;
        return this.manager.reloadState(this);
    }
}
