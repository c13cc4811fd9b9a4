package app.call3;

import e2.ContinuationImpl;

public final class NegotiateContinuation extends ContinuationImpl {
    public CallManager L$0;
    public Object result;
    public int label;
    public final CallManager this$0;

    public NegotiateContinuation(CallManager callManager, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = callManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume. The null remote description is a placeholder, and the real
        // one comes from the saved frame.
        this.label |= Integer.MIN_VALUE;
        return CallManager.applyRemoteDescription(this.this$0, null, this);
    }
}
