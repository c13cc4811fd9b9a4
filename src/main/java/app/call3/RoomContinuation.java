/*
 * Holds the suspended state of CallController.connect: the L$ and Z$ fields keep its locals across
 * suspension, and label records where to resume.
 */
package app.call3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import io.livekit.android.room.Room;

public final class RoomContinuation extends ContinuationImpl {
    public CallController L$0;
    public Object L$1;
    public Room L$2;
    public boolean Z$0;
    public boolean Z$1;
    public Object result;
    public int label;
    public final CallController this$0;

    public RoomContinuation(CallController callController, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = callController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this as a resumption, so the re-entered connect call
        // continues from the saved state rather than starting over.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.connect(null, false, this);
    }
}
