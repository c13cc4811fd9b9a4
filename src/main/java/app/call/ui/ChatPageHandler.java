/*
 * Stores untyped data and extra slots plus an onClick callback, and on invoke casts the slots to
 * the types its kind needs. Kind 0 gives a PendingMessage and a Function0 to MessageBubble, and
 * kind 1 gives a Contact and an Integer to ContactUi.ContactRow. Kind 2 gives a Set and a
 * Function1 to CommonHelpers.AddMembersScreen, and any other kind gives a RecorderState and a
 * Function0 to VoiceRecorderBar. If kind and data don't match, the cast throws ClassCastException
 * during composition.
 */
package app.call.ui;

import app.call.ui2.CallUiHelpers;
import app.call.ui2.ContactUi;
import app.data.Contact;
import app.data.PendingMessage;
import app.util.CommonHelpers;
import app.voice.RecorderState;
import java.util.Set;

public final class ChatPageHandler implements l2.e_2 {
    public final int kind;
    public final Object data;
    public final Object extra;
    public final kotlin.jvm.functions.Function0 onClick;

    /**
     * Fixes kind to 1 so the Contact and Integer reach ContactRow. This is the route for kind 1,
     * because the general constructor types extra as kotlin.Function, and no Function object can
     * be cast to the final class Integer.
     */
    public ChatPageHandler(Contact data,  Integer extra, kotlin.jvm.functions.Function0 onClick, int flags) {
        this.kind = 1;
        this.data = data;
        this.extra = extra;
        this.onClick = onClick;
    }

    /**
     * The caller chooses kind here and must pass data and extra of the types that kind's branch
     * casts to.
     */
    public ChatPageHandler(Object data, kotlin.jvm.functions.Function0 onClick, kotlin.Function extra, int flags, int kind) {
        this.kind = kind;
        this.data = data;
        this.onClick = onClick;
        this.extra = extra;
    }

    public final Object invoke(Object composer, Object flags) {
        int kind = this.kind;
        ((Integer) flags).intValue();
        androidx.compose.runtime.Composer composerValue = (androidx.compose.runtime.Composer) composer;
        int changedFlag;

        switch(kind) {
            case 0:
                changedFlag = P.d_2.W(1);
                CallUiHelpers.MessageBubble(
                        (PendingMessage) this.data,
                        this.onClick,
                        (kotlin.jvm.functions.Function0) this.extra,
                        composerValue,
                        changedFlag
                );
                break;
            case 1:
                changedFlag = P.d_2.W(9);
                Integer extra = (Integer) this.extra;
                ContactUi.ContactRow(
                        (Contact) this.data,
                        extra,
                        this.onClick,
                        composerValue,
                        changedFlag
                );
                break;
            case 2:
                // Only this branch derives its changed value from 49; the other branches use 1 or
                // 9.
                changedFlag = P.d_2.W(49);
                CommonHelpers.AddMembersScreen(
                        (Set) this.data,
                        this.onClick,
                        (kotlin.jvm.functions.Function1) this.extra,
                        composerValue,
                        changedFlag
                );
                break;
            default:
                changedFlag = P.d_2.W(1);
                CallUiHelpers.VoiceRecorderBar(
                        (RecorderState) this.data,
                        this.onClick,
                        (kotlin.jvm.functions.Function0) this.extra,
                        composerValue,
                        changedFlag
                );
        }

        return Y1.z_2.a;
    }
}
