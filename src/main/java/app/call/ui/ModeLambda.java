/*
 * Composable callback that redraws CommonHelpers.GroupInfoScreen with a captured int and action.
 * All three mode branches make the same call, so the mode does not change what is drawn.
 */
package app.call.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.util.CommonHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ModeLambda implements Function2 {
    /**
     * mode only selects a switch branch. level and action are the values the screen receives.
     */
    public final int mode;
    public final int level;
    public final Function0 action;

    /**
     * The parameter order differs from the field order: level comes first and mode last, and the
     * third int is not kept.
     */
    public ModeLambda(
            int level,
            Function0 action,
            int index,
            int mode
    ) {
        this.mode = mode;
        this.level = level;
        this.action = action;
    }

    public final Object invoke(Object a, Object b) {
        switch (mode) {
            case 0: {
                Composer c = (Composer) a;
                ((Integer) b).getClass();

                // The changed-flags value comes from the constant 1, not from the Integer Compose
                // passes in, which is only checked for null.
                int bits = 1;
                int m = RecomposeScopeImplKt.updateChangedFlags(bits);

                CommonHelpers.GroupInfoScreen(
                        level,
                        action,
                        c,
                        m
                );

                return Unit.INSTANCE;
            }
            case 1: {
                Composer c1 = (Composer) a;
                ((Integer) b).getClass();

                int bits1 = 1;
                int m1 = RecomposeScopeImplKt.updateChangedFlags(bits1);

                CommonHelpers.GroupInfoScreen(
                        level,
                        action,
                        c1,
                        m1
                );

                return Unit.INSTANCE;
            }
            default: {
                Composer c2 = (Composer) a;
                ((Integer) b).getClass();

                int bits2 = 1;
                int m2 = RecomposeScopeImplKt.updateChangedFlags(bits2);

                CommonHelpers.GroupInfoScreen(
                        level,
                        action,
                        c2,
                        m2
                );

                return Unit.INSTANCE;
            }
        }
    }
}
