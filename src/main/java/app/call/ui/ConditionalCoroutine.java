/*
 * Coroutine body that, only when active is set, releases the held controller if there is one and
 * then clears focus through the focus owner. invoke builds a fresh copy through create and runs
 * invokeSuspend once with Unit. Nothing suspends, so the result is Unit.
 */
package app.call.ui;

import app.call.ui.focus.FocusOwnerImpl;
import app.call.ControllerHandle;
import app.call.Controller;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class ConditionalCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean active;
    public final ControllerHandle controller;
    public final FocusHolder focusOwner;

    public ConditionalCoroutine(
            boolean active,
            ControllerHandle controller,
            FocusHolder focusOwner,
            Continuation continuation
    ) {
        // Arity 2 matches the scope and continuation that invoke receives.
        super(2, continuation);
        this.active = active;
        this.controller = controller;
        this.focusOwner = focusOwner;
    }

    public final Continuation create(Object a, Continuation b) {
        return new ConditionalCoroutine(this.active, this.controller, this.focusOwner, b);
    }

    public final Object invoke(Object a, Object b) {
        // create copies the captured fields into a new instance, so each launch runs on its own
        // object.
        ConditionalCoroutine co = (ConditionalCoroutine) create((CoroutineScope) a, (Continuation) b);
        Unit u = Unit.INSTANCE;
        co.invokeSuspend(u);
        return u;
    }

    public final Object invokeSuspend(Object a) {
        CoroutineSingletons s = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(a);
        // When active is false, the body returns at once with no side effect.
        if (this.active) {
            ControllerHandle c = this.controller;
            // A null controller skips only the release. Focus is still cleared, and focusOwner
            // must be a FocusOwnerImpl or the cast throws.
            if (c != null) ((Controller) c).release();
            ((FocusOwnerImpl) this.focusOwner).clearFocus(8, true, true);
        }
        return Unit.INSTANCE;
    }
}
