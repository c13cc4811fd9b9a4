/*
 * Reads a Boolean from showFlag on each click and sends a captured set of states, context, scope
 * and SessionManager to one of two submit routines. True goes to SubmitActions.submit, which also
 * receives showFlag itself. False goes to ActionHandler.submit, together with the fallback action.
 */
package app.call.ui;

import android.content.Context;
import androidx.compose.runtime.MutableState;
import app.data.SessionManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Click handler that chooses between the server sheet's submit and the login.
 */
public final class ScreenStateLambda implements Function0 {
    public final MutableState showFlag;
    public final Context context;
    /**
     * callbacks is the coroutine scope handed to both submit routines.
     */
    public final kotlinx.coroutines.CoroutineScope callbacks;
    public final MutableState onStart;
    public final MutableState onStop;
    public final MutableState onResume;
    public final SessionManager navState;
    public final MutableState onPause;
    public final MutableState onBack;
    public final MutableState onDismiss;
    public final Function0 fallback;

    public ScreenStateLambda(
            MutableState showFlag,
            Context context,
            kotlinx.coroutines.CoroutineScope callbacks,
            MutableState onStart,
            MutableState onStop,
            MutableState onResume,
            SessionManager navState,
            MutableState onPause,
            MutableState onBack,
            MutableState onDismiss,
            Function0 fallback
    ) {
        this.showFlag = showFlag;
        this.context = context;
        this.callbacks = callbacks;
        this.onStart = onStart;
        this.onStop = onStop;
        this.onResume = onResume;
        this.navState = navState;
        this.onPause = onPause;
        this.onBack = onBack;
        this.onDismiss = onDismiss;
        this.fallback = fallback;
    }

    /**
     * The branch is chosen at click time, so changing showFlag between clicks switches the target
     * without rebuilding this object.
     */
    public final Object invoke() {
        MutableState flag = showFlag;
        // showFlag must hold a non-null Boolean, because its value is unboxed here.
        boolean active = (Boolean) flag.getValue();

        kotlinx.coroutines.CoroutineScope scope = callbacks;
        Context ctx = context;
        SessionManager repo = navState;
        MutableState mutable = onPause;

        // onStart, onResume, onPause and the SessionManager reach both routines. onStop and
        // showFlag reach only SubmitActions.submit.
        if (active) {
            // Context comes first here but last in the login's submit. Keep each argument order
            // matched to its callee.
            SubmitActions.submit(
                    ctx,
                    scope,
                    onStart,
                    onStop,
                    onResume,
                    repo,
                    mutable,
                    flag
            );
        } else {
            // onBack, onDismiss and fallback are passed only to the login path. onPause is
            // passed to both paths.
            MutableState mutable1 = onBack;
            MutableState mutable2 = onDismiss;
            Function0 fn = fallback;
            ActionHandler.submit(
                    scope,
                    onStart,
                    mutable1,
                    mutable2,
                    onResume,
                    repo,
                    fn,
                    ctx,
                    mutable
            );
        }

        return Unit.INSTANCE;
    }
}
