/*
 * Re-invokes W2.d_2.F with the eight values captured at construction, using the Function2 shape
 * Compose uses to re-run a composable. It receives only the Composer and ignores the second
 * argument.
 */
package app.call.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.call.ui2.CallUiHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableWrapper implements Function2 {
    public final int mode;
    public final Function0 onBack;
    public final Function1 content;
    public final Integer onSelect;
    public final Function0 leading;
    public final Function0 trailing;
    public final int changed;
    public final int defaults;

    public ComposableWrapper(int mode, Function0 onBack, Function1 content, Integer onSelect, Function0 leading, Function0 trailing, int changed, int defaults) {
        this.mode = mode;
        this.onBack = onBack;
        this.content = content;
        this.onSelect = onSelect;
        this.leading = leading;
        this.trailing = trailing;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        // The lowest bit is set before updateChangedFlags, following the Compose convention for a
        // re-run call, while defaults is passed on unchanged as the last argument.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        Function0 trailing = this.trailing;
        int defaults = this.defaults;
        W2.d_2.F(mode, onBack, content, onSelect, leading, trailing, composer, updatedFlags, defaults);
        return Unit.INSTANCE;
    }

}
