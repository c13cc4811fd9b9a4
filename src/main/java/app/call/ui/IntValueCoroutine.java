/*
 * Coroutine body that reads a conversation id from a Compose state and, if one is set, asks
 * SessionManager to reset that conversation's unread count. invoke creates a new instance with the
 * same state and manager and runs it once without suspending.
 */
package app.call.ui;

import androidx.compose.runtime.MutableState;
import app.data.SessionManager;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class IntValueCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState value;
    public final SessionManager target;

    public IntValueCoroutine(MutableState state, SessionManager repository, Continuation continuation) {
        super(2, continuation);
        this.value = state;
        this.target = repository;
    }

    public final Continuation create(Object a, Continuation b) {
        return new IntValueCoroutine(this.value, this.target, b);
    }

    public final Object invoke(Object a, Object b) {
        IntValueCoroutine co = (IntValueCoroutine) create((CoroutineScope) a, (Continuation) b);
        Unit u = Unit.INSTANCE;
        co.invokeSuspend(u);
        return u;
    }

    public final Object invokeSuspend(Object a) {
        CoroutineSingletons s = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(a);
        // The state is read when the body runs, not when the coroutine is created, so a change
        // made before the launch is seen.
        Integer conversationId = (Integer) this.value.getValue();
        // A null value means there is no conversation and nothing is reset. For example, a value
        // of 12 calls resetUnread(12).
        if (conversationId != null) {
            int id = conversationId.intValue();
            SessionManager repository = this.target;
            repository.resetUnread(id);
        }
        return Unit.INSTANCE;
    }
}
