/*
 * Draws a FileInfo together with its onDismiss callback: kind 0 renders
 * CallUiHelpers.FileAttachment and any other kind renders CallUiHelpers.ImageAttachment. Both
 * branches derive the changed value from the constant 1, so only the constructor's kind decides
 * which view appears.
 */
package app.call.ui;

import app.call.ui2.CallUiHelpers;
import app.data.FileInfo;

public final class ChatOverlayHandler implements l2.e_2 {
    public final int kind;
    public final FileInfo viewModel;
    public final kotlin.jvm.functions.Function0 onDismiss;

    public ChatOverlayHandler(FileInfo viewModel, kotlin.jvm.functions.Function0 onDismiss, int flags, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.onDismiss = onDismiss;
    }

    
    public final Object invoke(Object composer, Object flags) {
        int changedFlag;
        int kind = this.kind;
        ((Integer) flags).intValue();
        androidx.compose.runtime.Composer composerValue = (androidx.compose.runtime.Composer) composer;

        // Kind is final and set at construction, so a given instance always draws the same
        // attachment view.
        switch(kind) {
            case 0:
                changedFlag = P.d_2.W(1);
                CallUiHelpers.FileAttachment(this.viewModel, this.onDismiss, composerValue, changedFlag);
                break;
            default:
                changedFlag = P.d_2.W(1);
                CallUiHelpers.ImageAttachment(this.viewModel, this.onDismiss, composerValue, changedFlag);
        }

        return Y1.z_2.a;
    }
}
