/*
 * Coroutine body that routes one local ICE candidate for a CallManager: create builds a fresh
 * instance bound to a new continuation, invoke runs it, and invokeSuspend does the work without
 * ever suspending.
 */
package app.call3;

import kotlin.Unit;
import app.call2.CallActionLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import livekit.org.webrtc.IceCandidate;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Each local ICE candidate either goes out over signaling right away or waits in localIceCandidates
 * until signaling becomes ready.
 */
public final class IceCandidateHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CallManager manager;
    public final IceCandidate candidate;

    public IceCandidateHandler(CallManager callManager, IceCandidate iceCandidate, Continuation continuation) {
        super(2, continuation);
        this.manager = callManager;
        this.candidate = iceCandidate;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new IceCandidateHandler(this.manager, this.candidate, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only the continuation matters here; the scope argument is cast and handed to create,
        // which does not keep it.
        return ((IceCandidateHandler) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CallManager callManager = this.manager;
        // The ready flag is read once, so a candidate that arrives while signaling is not yet
        // ready is queued rather than sent.
        boolean signalingReady = callManager.getReady();
        IceCandidate iceCandidate = this.candidate;
        if (signalingReady) {
            String callId = ((CallState) callManager.getCallState().getValue()).getCallId();
            // With signaling ready but no call id in the state, the candidate is neither sent nor
            // queued.
            if (callId != null) {
                // The candidate goes out as a call.ice message, its payload built by
                // CallActionLambda from the call id and the candidate.
                callManager.sendMessage("call.ice", new CallActionLambda(callId, 1, iceCandidate));
            }
        } else {
            // Candidates are held back until signaling is ready
            callManager.localIceCandidates.add(iceCandidate);
        }
        return Unit.INSTANCE;
    }
}
