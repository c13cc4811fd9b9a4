package app.call.ui;

import android.content.Context;
import app.data.SessionManager;

/**
 * Draws a control whose action launches ChatSendAction for this chat. The action object is reused
 * across calls until a key changes.
 */
public final class ChatBarHandler implements l2.e_2 {
    public final B2.c_2 navigator;
    public final Context context;
    public final SessionManager viewModel;
    public final int chatId;
    public final int flags;
    public final P.Y_2 loading;
    public final P.Y_2 state;

    public ChatBarHandler(int chatId, int flags, B2.c_2 navigator, SessionManager viewModel, P.Y_2 loading, P.Y_2 state, Context context) {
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
        P.p_2 composerVal = (P.p_2) composer;

        // When the low two bits of flags equal 2 and z() is true, the body is skipped and only N()
        // runs.
        if ((flagsBits & 3) != 2 || !composerVal.z()) {

            composerVal.S(685038347);

            // Evaluate all keys once, then OR the change checks
            boolean contextChanged   = composerVal.h(this.navigator)
                    | composerVal.h(this.context)
                    | composerVal.h(this.viewModel)
                    | composerVal.d(this.chatId)
                    | composerVal.d(this.flags);

            // loading and state are not among the keys, so swapping in new holders alone keeps the
            // old action.
            Object rememberedValue = composerVal.I();

            // A new action is built and stored through c0 when any key differs or I() returns
            // P.l_2.a; otherwise the earlier one is reused.
            if (contextChanged || rememberedValue == P.l_2.a) {
                // The positions differ from the parameter names. ChatSendAction clears
                // this.loading and passes this.state to showLoadingAndLaunch.
                ChatSendAction action = new ChatSendAction(
                        this.chatId,
                        this.flags,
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
            composerVal.N();
        }

        return Y1.z_2.a;
    }
}
