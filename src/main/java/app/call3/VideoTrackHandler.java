/*
 * Coroutine body that publishes a remote video track: create binds a fresh instance to a new
 * continuation, invoke runs it at once, and invokeSuspend stores the track in the manager's
 * remoteVideoTrack state flow without suspending.
 */
package app.call3;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import livekit.org.webrtc.VideoTrack;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class VideoTrackHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CallManager manager;
    public final VideoTrack track;

    public VideoTrackHandler(CallManager callManager, VideoTrack videoTrack, Continuation continuation) {
        super(2, continuation);
        this.manager = callManager;
        this.track = videoTrack;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new VideoTrackHandler(this.manager, this.track, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VideoTrackHandler) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Setting the flow value replaces any earlier track and notifies collectors; setting the
        // same track again counts as no change, since a state flow only emits distinct values.
        this.manager.getRemoteVideoTrack().setValue(this.track);
        return Unit.INSTANCE;
    }
}
