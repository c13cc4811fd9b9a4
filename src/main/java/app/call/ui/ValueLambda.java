/*
 * Composable callback that redraws a call screen with a captured callback. Kind 0 draws
 * CallScreenKt.CallScreen, and any other kind draws GroupCallComposables.callScreen.
 */
package app.call.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ValueLambda implements Function2 {
    public final int kind; public final Function1 callback;
    public ValueLambda(int i, int i2, Function1 f) {
        // kind is taken from the second int argument, not from the first.
        this.kind = i2;
        this.callback = f;
    }
    public final Object invoke(Object a, Object b) {
        switch (kind) {
            case 0: { // CallScreenKt.CallScreen(...)
                Composer c1 = (Composer) a; ((Integer) b).getClass();
                // In both branches, the changed flags come from the constant 1 rather than from
                // the Integer passed in.
                CallScreenKt.CallScreen(callback, c1, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            default: { // GroupCallComposables.callScreen(...)
                Composer c2 = (Composer) a; ((Integer) b).getClass();
                GroupCallComposables.callScreen(callback, c2, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
        }
    }
}
