/*
 * Clears a Boolean state and then runs the next callback. The switch has only a default branch, so
 * every type value takes this path.
 */
package app.call.ui;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetThenInvokeAction implements Function0 {
    public final int type;
    public final Function0 next;
    public final MutableState flag;

    public ResetThenInvokeAction(Function0 next, MutableState flag, int i) {
        super();
        this.type = i;
        this.next = next;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {

            default:
                MutableState mutableState = this.flag;
                Boolean bool = Boolean.FALSE;
                // The state is cleared before next runs, so next already reads false from it.
                mutableState.setValue(bool);
                this.next.invoke();
                return Unit.INSTANCE;
        }
    }
}
