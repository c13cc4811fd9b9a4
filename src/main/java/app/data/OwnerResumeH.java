package app.data;

// Continuation state for SessionManager.sendTextMessage; the sign bit of label marks a resumed call.
public final class OwnerResumeH extends e2.c_2 {
    public SessionManager savedManager;
    public String text;
    public int chatId;
    public Object result;
    public int label;
    public final SessionManager manager;

    public OwnerResumeH(SessionManager sessionManager, e2.c_2 continuation) {
        super(continuation);
        this.manager = sessionManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume; sendTextMessage continues from label, with chatId and text
        // kept here across the suspension.
        this.label |= Integer.MIN_VALUE;
        return this.manager.sendTextMessage(0, null, null, this);
    }
}
