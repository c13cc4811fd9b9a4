/*
 * Passes a fixed Boolean to the wrapped callback and returns Unit. Kinds 0, 3 and 5 pass false,
 * and kinds 1, 2, 4 and every other value pass true.
 */
package app.call.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BooleanInvoker implements Function0 {
    public final int kind; public final Function1 callback;
    public BooleanInvoker(int i, Function1 f) {
        this.kind = i;
        this.callback = f;
    }
    public final Object invoke() {
        Boolean bool;
        // The callback gets only the Boolean, and its own result is dropped in favour of Unit.
        switch (kind) {
            case 0: bool = Boolean.FALSE; callback.invoke(bool); return Unit.INSTANCE;
            case 1: bool = Boolean.TRUE; callback.invoke(bool); return Unit.INSTANCE;
            case 2: bool = Boolean.TRUE; callback.invoke(bool); return Unit.INSTANCE;
            case 3: bool = Boolean.FALSE; callback.invoke(bool); return Unit.INSTANCE;
            case 4: bool = Boolean.TRUE; callback.invoke(bool); return Unit.INSTANCE;
            case 5: bool = Boolean.FALSE; callback.invoke(bool); return Unit.INSTANCE;
            default: bool = Boolean.TRUE; callback.invoke(bool); return Unit.INSTANCE;
        }
    }
}
