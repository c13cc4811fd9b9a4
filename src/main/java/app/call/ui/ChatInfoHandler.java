/*
 * Draws a control whose click action is a ChatLoadAction of kind 0, remembered in the composition.
 * The action is rebuilt only when navigator, context, viewModel or chatId changes, or when the
 * remembered value is P.l_2.a, and it is passed with AnimationDefaults.exitTransition to M.L0_2.g.
 * Unlike ChatBarHandler there is no flags key, and the action's kind is always 0, so a click takes
 * the RemoveItemSuspendAction path.
 */
package app.call.ui;

import android.content.Context;
import app.data.SessionManager;

public final class ChatInfoHandler implements l2.e_2 {
    public final kotlinx.coroutines.CoroutineScope navigator;
    public final Context context;
    public final SessionManager viewModel;
    public final int chatId;
    public final androidx.compose.runtime.MutableState loading;
    public final androidx.compose.runtime.MutableState state;

    public ChatInfoHandler(int chatId, kotlinx.coroutines.CoroutineScope navigator, SessionManager viewModel, androidx.compose.runtime.MutableState loading, androidx.compose.runtime.MutableState state, Context context) {
        this.navigator = navigator;
        this.context = context;
        this.viewModel = viewModel;
        this.chatId = chatId;
        this.loading = loading;
        this.state = state;
    }


    public final Object invoke(Object composer, Object flags) {
        int flagsBits = ((Number) flags).intValue();
        androidx.compose.runtime.Composer composerVal = (androidx.compose.runtime.Composer) composer;

        // Skips only when the low two bits of flags equal 2 and the composer reports skipping. For
        // example, 6 (binary 110) with skipping set skips, but 7 does not.
        if ((flagsBits & 3) != 2 || !composerVal.getSkipping()) {

            composerVal.startReplaceGroup(-1562011837);

            // Evaluate all keys once, then OR the change checks
            boolean contextChanged   = composerVal.changed(this.navigator)
                    | composerVal.changed(this.context)
                    | composerVal.changed(this.viewModel)
                    | composerVal.changed(this.chatId)
;

            Object rememberedValue = composerVal.rememberedValue();

            if (contextChanged || rememberedValue == P.l_2.a) {
                // Kind 0 selects the branch that sets loading to false and launches
                // RemoveItemSuspendAction for chatId.
                ChatLoadAction action = new ChatLoadAction(
                        this.chatId,
                        0,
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
                    AnimationDefaults.exitTransition,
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
