/*
 * Coroutine body that, when active is set, closes the voice session and then stops VoicePlayer.
 * invoke creates a fresh instance with the same captured fields and runs it once. Nothing
 * suspends, so the result is Unit.
 */
package app.call.ui;

import app.voice.VoicePlayer;
import app.voice.VoiceSession;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class FlagCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean active;
    public final VoiceSession holder;

    public FlagCoroutine(boolean active, VoiceSession holder, Continuation continuation) {
        super(2, continuation);
        this.active = active;
        this.holder = holder;
    }

    public final Continuation create(Object a, Continuation b) {
        return new FlagCoroutine(this.active, this.holder, b);
    }

    public final Object invoke(Object a, Object b) {
        FlagCoroutine co = (FlagCoroutine) create((CoroutineScope) a, (Continuation) b);
        Unit u = Unit.INSTANCE;
        co.invokeSuspend(u);
        return u;
    }

    public final Object invokeSuspend(Object a) {
        CoroutineSingletons s = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the resume value is rethrown before any work is done.
        ResultKt.throwOnFailure(a);
        // The session is closed before the player is stopped. When active is false, neither
        // happens.
        if (this.active) {
            this.holder.close();
            VoicePlayer.stop();
        }
        return Unit.INSTANCE;
    }
}
