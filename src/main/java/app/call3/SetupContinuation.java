package app.call3;

import e2.ContinuationImpl;

public final class SetupContinuation extends ContinuationImpl {
    public CallManager L$0;
    public boolean Z$0;
    public boolean Z$1;
    public Object result;
    public int label;
    public final CallManager this$0;

    public SetupContinuation(CallManager callManager, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = callManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume of this frame, so setupPeerConnection picks up from the
        // saved label.
        this.label |= Integer.MIN_VALUE;
        // The false arguments are placeholders; on resume the values saved in Z$0 and Z$1 are
        // used.
        return CallManager.setupPeerConnection(this.this$0, false, false, this);
    }
}
