/*
 * Packs several unrelated one-argument callbacks for a CallManager into one class, with index
 * choosing what invoke does. Kind 0 starts background work for a finished recording, kind 1 shifts
 * a timestamp by the server offset, kind 2 fills a JSON call action that reports an ICE failure,
 * and any other index reacts to a boolean by reconnecting.
 */
package app.call3;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonObjectBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ActionInvoker implements Function1 {
    public final int index;
    public final CallManager manager;

    public ActionInvoker(CallManager callManager, int i) {
        this.index = i;
        this.manager = callManager;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.index;
        CallManager this$0 = this.manager;
        switch (i) {
            case 0:
                RecordingResult recordingResult = (RecordingResult) obj;
                // A null recording result, which TaskRunnable's kind 0 passes when finishing the
                // recording failed, launches nothing.
                if (recordingResult != null) {
                    kotlinx.coroutines.CoroutineScope scope = this$0.getScope();
                    kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
                    // The work runs on the IO dispatcher in the manager's scope, so invoke returns
                    // before it finishes.
                    BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new InitCoroutine(this$0, recordingResult, null));
                }
                return Unit.INSTANCE;
            case 1:
                // Turns a local time into server time: with input 1000 and an offset of 250 the
                // result is 1250.
                return Long.valueOf(((Long) obj).longValue() + this$0.getApi().getServerTimeOffset());
            case 2:
                JsonObjectBuilder callAction = (JsonObjectBuilder) obj;
                JsonElementBuildersKt.put(callAction, "callId", ((CallState) this$0.getCallState().getValue()).getCallId());
                JsonElementBuildersKt.put(callAction, "reason", "ice_failed");
                return Unit.INSTANCE;
            default:
                if (((Boolean) obj).booleanValue()) {
                    // Only a true argument can reconnect, and a call already in the Ended phase is
                    // left alone.
                    if (((CallState) this$0.getState().getValue()).phase != CallPhase.Ended) {
                        this$0.reconnect();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
