/*
 * Coroutine body that releases the controller if one is held, clears focus, then finds the
 * Activity that hosts the captured view and applies a window-insets handler chosen by SDK level.
 * invoke creates a fresh copy through create and runs invokeSuspend once. Nothing suspends, so
 * Unit is returned. The release and focus clearing happen even when no Activity or Window is
 * found.
 */
package app.call.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.Window;
import app.call.ui.focus.FocusOwnerImpl;
import app.call.Controller;
import app.call.ControllerHandle;
import app.call.ui.keyboard.ServerConfig;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class WindowCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ControllerHandle controller;
    public final FocusHolder focusOwner;
    /**
     * view is both the start of the Activity search and the argument to the ServerConfig that the
     * handler receives.
     */
    public final View view;

    public WindowCoroutine(
            ControllerHandle controller,
            FocusHolder focusOwner,
            View view,
            Continuation continuation
    ) {
        // Arity 2 matches the scope and continuation that invoke receives.
        super(2, continuation);
        this.controller = controller;
        this.focusOwner = focusOwner;
        this.view = view;
    }

    public final Continuation create(
            Object a,
            Continuation b
    ) {
        return new WindowCoroutine(
                this.controller,
                this.focusOwner,
                this.view,
                b
        );
    }

    public final Object invoke(
            Object a,
            Object b
    ) {
        WindowCoroutine co =
                (WindowCoroutine)
                        create(
                                (CoroutineScope) a,
                                (Continuation) b
                        );

        Unit r = Unit.INSTANCE;

        co.invokeSuspend(r);

        return r;
    }

    public final Object invokeSuspend(
            Object a
    ) {
        CoroutineSingletons s =
                CoroutineSingletons
                        .COROUTINE_SUSPENDED;

        ResultKt
                .throwOnFailure(a);

        ControllerHandle c =
                this.controller;

        // A null controller skips only the release, and focus is still cleared after it.
        if (c != null) {
            ((Controller) c)
                    .release();
        }

        ((FocusOwnerImpl)
                this.focusOwner)
                .clearFocus(8,
                        true,
                        true);

        // Walk the context wrappers up to the hosting activity
        View v =
                this.view;

        Context ctx =
                v.getContext();

        Activity act =
                null;

        // The search stops at the first Activity found. A context that is not a ContextWrapper
        // ends the loop with act still null.
        while (
                ctx instanceof ContextWrapper
                ) {

            if (
                    ctx instanceof
                            Activity
                    ) {

                act =
                        (Activity)
                                ctx;

                break;
            }

            ctx =
                    ((ContextWrapper)
                            ctx)
                            .getBaseContext();
        }

        // Without an Activity, or when the Activity has no Window, the insets step is skipped and
        // the coroutine still returns Unit.
        if (act != null) {

            Window w =
                    act.getWindow();

            if (w != null) {

                ServerConfig cfgProvider =
                        new ServerConfig(
                                v
                        );

                WindowInsetsHandler cfg;

                int sdk =
                        android
                                .os
                                .Build
                                .VERSION
                                .SDK_INT;

                // The thresholds are checked from the highest down. For example, SDK 34 fails the
                // first test and gets WindowInsetsApi30, while SDK 29 falls through to
                // WindowInsetsApi21.
                if (sdk >= 35) {

                    cfg =
                            new WindowInsetsApi35(
                                    w,
                                    cfgProvider
                            );

                } else if (sdk >= 30) {

                    cfg =
                            new WindowInsetsApi30(
                                    w,
                                    cfgProvider
                            );

                } else {

                    cfg =
                            new WindowInsetsApi21(
                                    w,
                                    cfgProvider
                            );

                }

                // apply runs once per invocation, and the handler is not kept, so each launch
                // builds a new one.
                cfg.apply();

            }

        }

        return Unit.INSTANCE;
    }
}
