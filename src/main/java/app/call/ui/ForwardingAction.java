/*
 * Function0 that calls the wrapped action and returns Unit. Both kind branches do the same thing,
 * so kind does not change the behaviour.
 */
package app.call.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ForwardingAction implements Function0 {
    public final int kind; public final Function0 action;
    public ForwardingAction(Function0 action, int i) {
        this.kind = i;
        this.action = action;
    }
    public final Object invoke() {
        switch (kind) {
            case 0:
                action.invoke();
                return Unit.INSTANCE;
        default:
                action.invoke();
                return Unit.INSTANCE;
        }
    }
}
