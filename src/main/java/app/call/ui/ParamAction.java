/*
 * Composable callback that redraws CallScreenKt.CallToggleButton with a captured icon, label,
 * enabled flag and action.
 */
package app.call.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ParamAction implements Function2 {
    public final ImageVector source; public final String name; public final boolean enabled;
    public final Function0 onDone; public final int flags;
    public ParamAction(ImageVector m, String s, boolean b, Function0 f, int i) {
        this.source = m;
        this.name = s;
        this.enabled = b;
        this.onDone = f;
        this.flags = i;
    }
    public final Object invoke(Object a, Object b) {
        Composer c = (Composer) a; ((Integer) b).getClass();
        // Bit 1 is set on the captured flags before updateChangedFlags is called. For example,
        // flags 0 becomes 1 and flags 4 becomes 5.
        int depth = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        CallScreenKt.CallToggleButton(source, name, enabled, onDone, c, depth);
        return Unit.INSTANCE;
    }
}
