package app.call3;

import e2.ContinuationImpl;

public final class StartContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final CallController this$0;

    public StartContinuation(CallController callController, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = callController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells startConnect$default that this is a resume of this frame rather than
        // a new call.
        this.label |= Integer.MIN_VALUE;
        // The 0, null and false are placeholders; the state saved before suspending drives the
        // resume.
        return CallController.startConnect$default(this.this$0, 0, null, false, this);
    }
}
