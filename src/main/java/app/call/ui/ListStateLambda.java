/*
 * Stores seven values and, when invoked with a Composer, forwards them to
 * CommonHelpers.ContactPickerList. flags is adjusted before it is passed on, and extra is passed
 * as it is.
 */
package app.call.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import app.util.CommonHelpers;
import java.util.List;
import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable callback that redraws ContactPickerList with the captured set, list and config.
 */
public final class ListStateLambda implements Function2 {
    public final Set items;
    public final List list;
    public final Function1 callback;
    public final Modifier state;
    public final ComposableLambda config;
    /**
     * flags feeds the changed-flags computation, while extra goes to the callee unchanged as its
     * last argument.
     */
    public final int flags;
    public final int extra;

    public ListStateLambda(
            Set items,
            List list,
            Function1 callback,
            Modifier state,
            ComposableLambda config,
            int flags,
            int extra
    ) {
        this.items = items;
        this.list = list;
        this.callback = callback;
        this.state = state;
        this.config = config;
        this.flags = flags;
        this.extra = extra;
    }

    public final Object invoke(Object a, Object b) {
        Composer c = (Composer) a;

        ((Integer) b).getClass();
        // Bit 1 is set on flags before updateChangedFlags is called. For example, flags 6 becomes
        // 7, and flags 7 stays 7.
        int primary = flags | 1;
        int key = RecomposeScopeImplKt.updateChangedFlags(primary);
        int pass = key;

        Set s = items;
        ComposableLambda cfg = config;
        int meta = extra;

        // The first five captured values go in unchanged, followed by the composer, the derived
        // flags and extra last. This order must match the callee's parameters.
        CommonHelpers.ContactPickerList(
                s,
                list,
                callback,
                state,
                cfg,
                c,
                pass,
                meta
        );
        return Unit.INSTANCE;
    }
}
