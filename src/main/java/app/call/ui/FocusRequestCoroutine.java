/*
 * Coroutine body that releases the controller if one is held and then clears focus through the
 * focus owner, with no condition. It does the same as ConditionalCoroutine without the active
 * check, and the same as WindowCoroutine without the window-insets step.
 */
package app.call.ui;

import app.call.ui.focus.FocusOwnerImpl;
import app.call.Controller;
import app.call.ControllerHandle;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class FocusRequestCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ControllerHandle controller;
    public final FocusHolder focusOwner;

    public FocusRequestCoroutine(ControllerHandle controller, FocusHolder focusOwner, Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
        this.focusOwner = focusOwner;
    }

    public final Continuation create(Object a, Continuation b) {
        return new FocusRequestCoroutine(controller, focusOwner, b);
    }

    public final Object invoke(Object a, Object b) {
        // Each invoke runs a new copy made by create, so the fields of this instance are never
        // changed.
        FocusRequestCoroutine co = (FocusRequestCoroutine) create((CoroutineScope) a, (Continuation) b);
        Unit u = Unit.INSTANCE;
        co.invokeSuspend(u);
        return u;
    }

    public final Object invokeSuspend(Object a) {
        CoroutineSingletons s = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(a);
        ControllerHandle c = controller;
        // A null controller skips only the release. clearFocus runs in every case, with the same
        // arguments 8, true, true as the other focus coroutines.
        if (c != null) ((Controller) c).release();
        ((FocusOwnerImpl) focusOwner).clearFocus(8, true, true);
        return Unit.INSTANCE;
    }
}
