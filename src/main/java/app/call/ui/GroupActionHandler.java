package app.call.ui;

import app.call.ui2.CallUiHelpers;
import app.data.Message;

public final class GroupActionHandler implements l2.e_2 {
    public final int kind;
    public final Object data;
    public final boolean enabled;
    public final boolean visible;
    public final Y1.e_2 onAction;

    /**
     * mask is ignored. kind decides how data and onAction are cast: 0 and 1 expect a Message and
     * an l2.c_2, any other kind an Integer and an X.a_2.
     */
    public GroupActionHandler(Object data, boolean enabled, boolean visible, Y1.e_2 onAction, int mask, int kind) {

        this.kind = kind;
        this.data = data;
        this.enabled = enabled;
        this.visible = visible;
        this.onAction = onAction;
    }


    public final Object invoke(Object composer, Object flags) {
        int kind = this.kind;
        P.p_2 composerValue;
        int changedFlag;
        l2.c_2 onAction1;

        // Cases 0 and 1 run identical code and both call CallRow.
        switch(kind) {
            case 0:
                composerValue = (P.p_2) composer;
                ((Integer) flags).intValue();
                changedFlag = P.d_2.W(9);
                Message message = (Message) this.data;
                onAction1 = (l2.c_2) this.onAction;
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
                composerValue = (P.p_2) composer;
                ((Integer) flags).intValue();
                changedFlag = P.d_2.W(9);
                Message message2 = (Message) this.data;
                onAction1 = (l2.c_2) this.onAction;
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
                composerValue = (P.p_2) composer;
                ((Integer) flags).intValue();
                // The default branch passes W(3073) rather than W(9). data is cast to Integer, and
                // that cast accepts null.
                changedFlag = P.d_2.W(3073);
                X.a_2 onAction2 = (X.a_2) this.onAction;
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
