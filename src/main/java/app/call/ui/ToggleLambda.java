/*
 * Toggles an Integer id in the captured ItemList: an id that is present is removed, and one that
 * is absent is added. Both kind branches behave the same.
 */
package app.call.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ToggleLambda implements Function1 {
    public final int kind; public final ItemList set;
    public ToggleLambda(ItemList s, int i) { this.kind = i; this.set = s; }
    public final Object invoke(Object a) {
        switch (kind) {
            case 0: {
                Integer id = ((Integer) a); id.intValue();
                // For example, with 3 and 5 present, invoking with 5 leaves only 3, and invoking
                // with 7 adds 7.
                if (set.contains(id)) set.remove(id); else set.add(id);
                return Unit.INSTANCE;
            }
            default: {
                Integer id1 = ((Integer) a); id1.intValue();
                if (set.contains(id1)) set.remove(id1); else set.add(id1);
                return Unit.INSTANCE;
            }
        }
    }
}
