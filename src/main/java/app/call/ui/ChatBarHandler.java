/*
 * Draws a control whose click action is a ChatSendAction kept in the composition's remembered
 * slot, so the same action object survives recompositions. When the low two flag bits are 2 and
 * the composer is skipping, invoke only skips to the group end. Otherwise it compares navigator,
 * context, viewModel, chatId and flags with their recorded values. It rebuilds the action if any
 * of them differ or the remembered value is P.l_2.a, then hands it with
 * AnimationDefaults.enterTransition to M.L0_2.g.
 */
package app.call.ui;

import android.content.Context;
import app.data.SessionManager;

public final class ChatBarHandler implements l2.e_2 {
    public final kotlinx.coroutines.CoroutineScope navigator;
    public final Context context;
    public final SessionManager viewModel;
    public final int chatId;
    public final int flags;
    public final androidx.compose.runtime.MutableState loading;
    public final androidx.compose.runtime.MutableState state;

    public ChatBarHandler(int chatId, int flags, kotlinx.coroutines.CoroutineScope navigator, SessionManager viewModel, androidx.compose.runtime.MutableState loading, androidx.compose.runtime.MutableState state, Context context) {
        this.navigator = navigator;
        this.context = context;
        this.viewModel = viewModel;
        this.chatId = chatId;
        this.flags = flags;
        this.loading = loading;
        this.state = state;
    }

    public final Object invoke(Object composer, Object flags) {
        int flagsBits = ((Number) flags).intValue();
        androidx.compose.runtime.Composer composerVal = (androidx.compose.runtime.Composer) composer;

        // Example: flags 2 with a skipping composer goes to skipToGroupEnd, while flags 3, or
        // flags 2 with a composer that is not skipping, runs the body.
        if ((flagsBits & 3) != 2 || !composerVal.getSkipping()) {

            composerVal.startReplaceGroup(685038347);

            // Evaluate all keys once, then OR the change checks
            boolean contextChanged   = composerVal.changed(this.navigator)
                    | composerVal.changed(this.context)
                    | composerVal.changed(this.viewModel)
                    | composerVal.changed(this.chatId)
                    | composerVal.changed(this.flags);

            Object rememberedValue = composerVal.rememberedValue();

            if (contextChanged || rememberedValue == P.l_2.a) {
                // The handler's loading goes into the action's stateHolder and its state into the
                // action's loading, following ChatSendAction's parameter order.
                ChatSendAction action = new ChatSendAction(
                        this.chatId,
                        this.flags,
                        this.navigator,
                        this.viewModel,
                        this.loading,
                        this.state,
                        this.context
                );
                composerVal.updateRememberedValue(action);
                rememberedValue = action;
            }

            kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) rememberedValue;
            composerVal.endReplaceGroup();

            M.L0_2.g(
                    action,
                    null,
                    false,
                    null,
                    null,
                    null,
                    AnimationDefaults.enterTransition,
                    composerVal,
                    805306368,
                    510
            );

        } else {
            composerVal.skipToGroupEnd();
        }

        return Y1.z_2.a;
    }
}
