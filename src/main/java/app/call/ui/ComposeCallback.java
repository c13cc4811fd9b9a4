/*
 * Dispatches on type to one of four composable calls or, for the FloatState constructor, to a
 * pointer handler. Each constructor stores its arguments in prefs and pressed, and each branch
 * casts them back. The type chosen must therefore match the objects handed to the constructor. The
 * int parameter of the two general constructors is not stored.
 */
package app.call.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.data.Group;
import app.services.AppServices;
import app.ui.ResultKt;
import app.util.CommonHelpers;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;

public final class ComposeCallback implements Function2 {
    public final int type;
    public final Object prefs;
    public final Object pressed;

    public ComposeCallback(androidx.compose.runtime.FloatState prefs, MutableState pressed) {
        this.type = 4;
        this.prefs = prefs;
        this.pressed = pressed;
    }

    /**
     * Stores obj in pressed and function0 in prefs. The GroupRow branch expects a Group here, and
     * the type 3 branch expects a String.
     */
    public ComposeCallback(Object obj, Function0 function0, int i, int type) {
        this.type = type;
        this.pressed = obj;
        this.prefs = function0;
    }

    /**
     * Stores function0 in prefs and the other function in pressed, which fits the casts of branch
     * 0 (two Function0) and branch 2 (a Function1 in pressed).
     */
    public ComposeCallback(Function0 function0, Function function, int i, int type) {
        this.type = type;
        this.prefs = function0;
        this.pressed = function;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.type) {
            case 0:

                Composer composer = (Composer) obj;
                // Each composable branch passes a fixed value through updateChangedFlags rather
                // than flags supplied by a caller.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(7);
                ChatRowsKt.ConfirmDialog((Function0) prefs, (Function0) pressed, composer, updatedFlags);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                int updatedFlags1 = RecomposeScopeImplKt.updateChangedFlags(9);
                ChatRowsKt.GroupRow((Group) pressed, (Function0) prefs, composer2, updatedFlags1);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;

                int updatedFlags2 = RecomposeScopeImplKt.updateChangedFlags(1);

                CommonHelpers.CreateGroupScreen((Function0) prefs, (Function1) pressed, composer3, updatedFlags2);
                return Unit.INSTANCE;
            case 3:


                Composer composer4 = (Composer) obj;

                int updatedFlags4 = RecomposeScopeImplKt.updateChangedFlags(1);

                n2.a_2.d((String) pressed, (Function0) prefs, composer4, updatedFlags4);
                return Unit.INSTANCE;
            default:

                // Example: a pointer at x = 150 over a total of 300 gives 0.5, while x = -20 is
                // clamped to 0 and x = 450 to 1.
                androidx.compose.ui.input.pointer.PointerInputChange change = (androidx.compose.ui.input.pointer.PointerInputChange) obj;

                // fraction of the total size reached by the pointer, kept within 0..1
                Float fraction = RangesKt.coerceIn(PointerChanges.positionX(change) / ((androidx.compose.runtime.FloatState) this.prefs).getFloatValue(), 0.0f, 1.0f);
                MutableState mutableState = (MutableState) pressed;
                // A boxed Float is written on every pointer change, so readers of this state
                // always see the latest clamped fraction.
                mutableState.setValue(fraction);
                return Unit.INSTANCE;
        }
    }

}
