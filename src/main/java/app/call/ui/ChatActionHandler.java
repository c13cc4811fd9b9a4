/*
 * Wraps a Message and an enabled flag so that invoke can draw one of two call views, chosen by
 * kind. Kinds 0 and 1 both draw CallUiHelpers.CallDetails, and kind 2 or any other value draws
 * CallUiHelpers.CallHistoryRow. Every branch passes the same state and enabled fields, and each
 * derives its changed value from the constant 9, so the flags given to invoke never change what is
 * passed.
 */
package app.call.ui;

import app.call.ui2.CallUiHelpers;
import app.data.Message;

public final class ChatActionHandler implements l2.e_2 {
    public final int kind;
    public final Message state;
    public final boolean enabled;

    public ChatActionHandler(Message state, boolean enabled, int mask, int kind) {

        this.kind = kind;
        this.state = state;
        this.enabled = enabled;
    }


    public final Object invoke(Object composer, Object flags) {
        int changedFlag;
        int kind = this.kind;
        ((Integer) flags).intValue();
        androidx.compose.runtime.Composer composerValue = (androidx.compose.runtime.Composer) composer;

        switch(kind) {
            case 0:
                changedFlag = P.d_2.W(9);
                CallUiHelpers.CallDetails(state, enabled, composerValue, changedFlag);
                break;
            case 1:
                changedFlag = P.d_2.W(9);
                CallUiHelpers.CallDetails(state, enabled, composerValue, changedFlag);
                break;
            case 2:
                changedFlag = P.d_2.W(9);
                CallUiHelpers.CallHistoryRow(state, enabled, composerValue, changedFlag);
                break;
            default:
                changedFlag = P.d_2.W(9);
                CallUiHelpers.CallHistoryRow(state, enabled, composerValue, changedFlag);
        }

        return Y1.z_2.a;
    }
}
