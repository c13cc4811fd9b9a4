/*
 * Draws one of two call views from a stored data object and an onAction function, chosen by kind.
 * Kinds 0 and 1 both cast data to Message and onAction to Function1 and call
 * CallUiHelpers.CallRow. Any other kind casts data to Integer and onAction to ComposableLambda and
 * calls CallUiHelpers.ChatHeader. The enabled and visible flags pass through unchanged in every
 * branch.
 */
package app.call.ui;

import app.call.ui2.CallUiHelpers;
import app.data.Message;

public final class GroupActionHandler implements l2.e_2 {
    public final int kind;
    public final Object data;
    public final boolean enabled;
    public final boolean visible;
    public final kotlin.Function onAction;

    /**
     * Nothing here checks that data and onAction match kind: a Message with kind 2, or an Integer
     * with kind 0, throws ClassCastException when invoke runs.
     */
    public GroupActionHandler(Object data, boolean enabled, boolean visible, kotlin.Function onAction, int mask, int kind) {

        this.kind = kind;
        this.data = data;
        this.enabled = enabled;
        this.visible = visible;
        this.onAction = onAction;
    }


    public final Object invoke(Object composer, Object flags) {
        int kind = this.kind;
        androidx.compose.runtime.Composer composerValue;
        int changedFlag;
        kotlin.jvm.functions.Function1 onAction1;

        // Kind is read from a final field, so one instance always takes the same branch.
        switch(kind) {
            case 0:
                composerValue = (androidx.compose.runtime.Composer) composer;
                ((Integer) flags).intValue();
                changedFlag = P.d_2.W(9);
                Message message = (Message) this.data;
                onAction1 = (kotlin.jvm.functions.Function1) this.onAction;
                CallUiHelpers.CallRow(
                        message,
                        this.enabled,
                        this.visible,
                        onAction1,
                        composerValue,
                        changedFlag
                );
                break;
            case 1:
                composerValue = (androidx.compose.runtime.Composer) composer;
                ((Integer) flags).intValue();
                changedFlag = P.d_2.W(9);
                Message message2 = (Message) this.data;
                onAction1 = (kotlin.jvm.functions.Function1) this.onAction;
                CallUiHelpers.CallRow(
                        message2,
                        this.enabled,
                        this.visible,
                        onAction1,
                        composerValue,
                        changedFlag
                );
                break;
            default:
                composerValue = (androidx.compose.runtime.Composer) composer;
                ((Integer) flags).intValue();
                // ChatHeader's changed value is derived from 3073, whereas the CallRow branches
                // use 9.
                changedFlag = P.d_2.W(3073);
                androidx.compose.runtime.internal.ComposableLambda onAction2 = (androidx.compose.runtime.internal.ComposableLambda) this.onAction;
                CallUiHelpers.ChatHeader(
                        (Integer) this.data,
                        this.enabled,
                        this.visible,
                        onAction2,
                        composerValue,
                        changedFlag
                );
        }

        return Y1.z_2.a;
    }
}
