package app.call.ui;

import android.content.Context;
import app.data.SessionManager;

/**
 * Launches ChatLoadAction with kind 0, so invoking the action removes this chat's item.
 */
public final class ChatInfoHandler implements l2.e_2 {
    public final B2.c_2 navigator;
    public final Context context;
    public final SessionManager viewModel;
    public final int chatId;
    public final P.Y_2 loading;
    public final P.Y_2 state;

    public ChatInfoHandler(int chatId, B2.c_2 navigator, SessionManager viewModel, P.Y_2 loading, P.Y_2 state, Context context) {
        this.navigator = navigator;
        this.context = context;
        this.viewModel = viewModel;
        this.chatId = chatId;
        this.loading = loading;
        this.state = state;
    }


    public final Object invoke(Object composer, Object flags) {
        int flagsBits = ((Number) flags).intValue();
        P.p_2 composerVal = (P.p_2) composer;

        // When the low two bits of flags equal 2 and z() is true, only N() runs.
        if ((flagsBits & 3) != 2 || !composerVal.z()) {

            composerVal.S(-1562011837);

            // Evaluate all keys once, then OR the change checks
            boolean contextChanged   = composerVal.h(this.navigator)
                    | composerVal.h(this.context)
                    | composerVal.h(this.viewModel)
                    | composerVal.d(this.chatId)
;

            // The keys are navigator, context, viewModel and chatId. New loading or state holders
            // alone keep the old action.
            Object rememberedValue = composerVal.I();

            if (contextChanged || rememberedValue == P.l_2.a) {
                // kind is fixed at 0, which selects the RemoveItemSuspendAction path.
                ChatLoadAction action = new ChatLoadAction(
                        this.chatId,
                        0,
                        this.navigator,
                        this.viewModel,
                        this.loading,
                        this.state,
                        this.context
                );
                composerVal.c0(action);
                rememberedValue = action;
            }

            l2.a_2 action = (l2.a_2) rememberedValue;
            composerVal.p(false);

            // Uses exitTransition where ChatBarHandler uses enterTransition; all other arguments
            // match.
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
            composerVal.N();
        }

        return Y1.z_2.a;
    }
}
