package app.call.ui;

import android.content.Context;
import app.data.SessionManager;
import app.util.CommonHelpers;

public final class ChatSendAction implements l2.a_2 {
    public final P.Y_2 stateHolder;
    public final SessionManager viewModel;
    public final int chatId;
    public final int flags;
    public final B2.c_2 navigator;
    public final P.Y_2 loading;
    public final Context context;

    public ChatSendAction(int chatId, int flags, B2.c_2 navigator, SessionManager viewModel, P.Y_2 stateHolder, P.Y_2 loading, Context context) {
        this.stateHolder = stateHolder;
        this.viewModel = viewModel;
        this.chatId = chatId;
        this.flags = flags;
        this.navigator = navigator;
        this.loading = loading;
        this.context = context;
    }

    /**
     * Clears stateHolder, then hands a ResetRangeSuspendAction for chatId and flags to
     * showLoadingAndLaunch along with the loading holder.
     */
    public final Object invoke() {
        // Cleared before the launch, so no earlier value is still set when the new work begins.
        this.stateHolder.setValue((Object) null);
        int idValue = this.chatId;
        int flagsValue = this.flags;
        SessionManager viewModel = this.viewModel;
        ResetRangeSuspendAction coroutineFunction =
                new ResetRangeSuspendAction(viewModel, idValue, flagsValue, null);
        CommonHelpers.showLoadingAndLaunch(this.navigator, this.loading, this.context, coroutineFunction);
        return Y1.z_2.a;
    }
}
