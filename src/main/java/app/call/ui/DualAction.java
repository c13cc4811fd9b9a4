/*
 * Composable callback that redraws one of two action buttons with a captured icon, label, long
 * value and click action. Kind 0 draws CallScreenKt.CallActionButton, and every other kind draws
 * GroupCallComposables.actionButton with the same arguments.
 */
package app.call.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DualAction implements Function2 {
    public final int kind;
    public final ImageVector source; public final String name;
    /**
     * delay is forwarded unchanged as the third argument of whichever button is drawn.
     */
    public final long delay; public final Function0 onDone;

    public DualAction(ImageVector source, String name, long delay, Function0 onDone, int i, int kind) {
        this.kind = kind;
        this.source = source;
        this.name = name;
        this.delay = delay;
        this.onDone = onDone;
    }
    public final Object invoke(Object a, Object b) {
        switch (kind) {
            case 0: // CallScreenKt.CallActionButton(...)
                // getClass on the Integer throws if it is null. The changed-flags value comes from
                // the constant 385, not from that Integer.
                Composer c = (Composer) a; ((Integer) b).getClass();
                int depth = RecomposeScopeImplKt.updateChangedFlags(385);
                CallScreenKt.CallActionButton(source, name, delay, onDone, c, depth);
                return Unit.INSTANCE;
        default: // GroupCallComposables.actionButton(...)
                Composer c2 = (Composer) a; ((Integer) b).getClass();
                int depth2 = RecomposeScopeImplKt.updateChangedFlags(385);
                GroupCallComposables.actionButton(source, name, delay, onDone, c2, depth2);
                return Unit.INSTANCE;
        }
    }
}
