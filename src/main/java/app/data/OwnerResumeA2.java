package app.data;

// Continuation state for SessionManager.reloadState; the sign bit of label marks a resumed call.
public final class OwnerResumeA2 extends e2.c_2 {
    public ChatRepository savedManager;
    public kotlinx.coroutines.flow.MutableStateFlow stateFlow;
    public Object result;
    public int label;
    public final ChatRepository manager;

    public OwnerResumeA2(ChatRepository sessionManager, e2.c_2 continuation) {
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
