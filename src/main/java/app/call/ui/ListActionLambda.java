/*
 * Composable callback that redraws either a participant grid or a message text from a captured
 * object and flag. Kinds 0, 1 and 2 cast the object to a List for
 * GroupCallComposables.participantGrid, and any other kind casts it to a String for
 * CallUiHelpers.MessageText.
 */
package app.call.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.call.ui2.CallUiHelpers;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ListActionLambda implements Function2 {
    /**
     * list holds a List for kinds 0 to 2 and a String otherwise. A type that does not match makes
     * the cast in invoke throw ClassCastException.
     */
    public final int kind; public final Object list; public final boolean flag;
    public ListActionLambda(Object list, boolean flag, int i, int i2) {
        // kind comes from the last constructor argument, not from the third.
        this.kind = i2;
        this.list = list;
        this.flag = flag;
    }
    public final Object invoke(Object a, Object b) {
        switch (kind) {
            case 0: // GroupCallComposables.participantGrid(...)
                Composer c = (Composer) a; ((Integer) b).getClass();
                // In every branch, the changed-flags value is derived from the constant 1. The
                // Integer from Compose is only checked for null and is not forwarded.
                int depth = RecomposeScopeImplKt.updateChangedFlags(1);
                GroupCallComposables.participantGrid((List) list, flag, c, depth);
                return Unit.INSTANCE;
            case 1: // GroupCallComposables.participantGrid(...)
                Composer c1 = (Composer) a; ((Integer) b).getClass();
                int depth1 = RecomposeScopeImplKt.updateChangedFlags(1);
                GroupCallComposables.participantGrid((List) list, flag, c1, depth1);
                return Unit.INSTANCE;
            case 2: // GroupCallComposables.participantGrid(...)
                Composer c2 = (Composer) a; ((Integer) b).getClass();
                int depth2 = RecomposeScopeImplKt.updateChangedFlags(1);
                GroupCallComposables.participantGrid((List) list, flag, c2, depth2);
                return Unit.INSTANCE;
        default: // CallUiHelpers.MessageText(...)
                Composer c3 = (Composer) a; ((Integer) b).getClass();
                int depth3 = RecomposeScopeImplKt.updateChangedFlags(1);
                CallUiHelpers.MessageText((String) list, flag, c3, depth3);
                return Unit.INSTANCE;
        }
    }
}
