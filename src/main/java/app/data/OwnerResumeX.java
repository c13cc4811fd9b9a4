package app.data;

// Continuation state for SessionManager.loadEntry; the sign bit of label marks a resumed call.
public final class OwnerResumeX extends e2.c_2 {
    public SessionManager savedManager;
    public Contact entry;
    public int savedInt;
    public Object result;
    public int label;
    public final SessionManager manager;

    public OwnerResumeX(SessionManager sessionManager, e2.c_2 continuation) {
        super(continuation);
        this.manager = sessionManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit before re-entering lets loadEntry tell this resume from a fresh
        // call and continue from label.
        this.label |= Integer.MIN_VALUE;
        return this.manager.loadEntry(0, this);
    }
}
