/*
 * Holds either a ComposableLambda or a Function0 in one handler field and draws it through
 * CallUiHelpers, with kind fixed by the constructor that ran. The three-argument constructor gives
 * kind 0 and CallBubble; the four-argument one gives kind 1 and GroupCallBar. Because each
 * constructor pairs its kind with its handler type, the cast in each branch of invoke matches what
 * was stored.
 */
package app.call.ui;

import app.call.ui2.CallUiHelpers;

public final class ChatDialogHandler implements l2.e_2 {
    public final int kind;
    public final int flags;
    public final boolean enabled;
    public final kotlin.Function handler;

    /**
     * kind 1 draws GroupCallBar with flags as its first argument; mask is ignored.
     */
    public ChatDialogHandler(int flags, boolean enabled, kotlin.jvm.functions.Function0 handler, int mask) {
        this.kind = 1;
        this.flags = flags;
        this.enabled = enabled;
        this.handler = handler;
    }

    public ChatDialogHandler(boolean enabled, androidx.compose.runtime.internal.ComposableLambda handler, int flags) {
        this.kind = 0;
        this.enabled = enabled;
        this.handler = handler;
        this.flags = flags;
    }

    public final Object invoke(Object composer, Object flags) {
        int changedFlag;
        int kind = this.kind;
        ((Integer) flags).intValue();
        androidx.compose.runtime.Composer composerValue = (androidx.compose.runtime.Composer) composer;

        switch(kind) {
            case 0: {
                // For kind 0, flags feeds the changed value after being OR'd with 1 (4 becomes 5).
                // For kind 1, flags is passed to GroupCallBar as an argument, and the changed
                // value comes from the constant 1.
                changedFlag = P.d_2.W(this.flags | 1);
                androidx.compose.runtime.internal.ComposableLambda handler = (androidx.compose.runtime.internal.ComposableLambda) this.handler;
                CallUiHelpers.CallBubble(this.enabled, handler, composerValue, changedFlag);
                break;
            }
            default: {
                changedFlag = P.d_2.W(1);
                boolean enabled = this.enabled;
                kotlin.jvm.functions.Function0 handler = (kotlin.jvm.functions.Function0) this.handler;
                CallUiHelpers.GroupCallBar(this.flags, enabled, handler, composerValue, changedFlag);
            }
        }

        return Y1.z_2.a;
    }
}
