/*
 * Click action that sets loading to false, then starts a suspend action for chatId through
 * CommonHelpers.showLoadingAndLaunch, passing navigator, state and context. Kind 0 builds a
 * RemoveItemSuspendAction and any other kind builds a ClearSuspendAction; ChatInfoHandler always
 * creates it with kind 0.
 */
package app.call.ui;

import android.content.Context;
import app.data.SessionManager;
import app.util.CommonHelpers;

public final class ChatLoadAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final androidx.compose.runtime.MutableState loading;
    public final SessionManager viewModel;
    public final int chatId;
    public final kotlinx.coroutines.CoroutineScope navigator;
    public final androidx.compose.runtime.MutableState state;
    public final Context context;

    public ChatLoadAction(int chatId, int kind, kotlinx.coroutines.CoroutineScope navigator, SessionManager viewModel, androidx.compose.runtime.MutableState loading, androidx.compose.runtime.MutableState state, Context context) {
        this.kind = kind;
        this.loading = loading;
        this.viewModel = viewModel;
        this.chatId = chatId;
        this.navigator = navigator;
        this.state = state;
        this.context = context;
    }


    public final Object invoke() {
        int kind = this.kind;
        SessionManager viewModel;
        int chatIdValue;

        switch(kind) {
            case 0:
                // Kind 0 writes false straight into the MutableState, while the other branch goes
                // through CommonHelpers.setBooleanState; in both branches loading changes before
                // the launch begins.
                this.loading.setValue(false);
                viewModel = this.viewModel;
                chatIdValue = this.chatId;
                RemoveItemSuspendAction removeAction = new RemoveItemSuspendAction(viewModel, chatIdValue, null);
                // state, not loading, is the MutableState handed to showLoadingAndLaunch.
                CommonHelpers.showLoadingAndLaunch(this.navigator, this.state, this.context, removeAction);
                break;
            default:
                CommonHelpers.setBooleanState(this.loading, false);
                viewModel = this.viewModel;
                chatIdValue = this.chatId;
                ClearSuspendAction clearAction = new ClearSuspendAction(viewModel, chatIdValue, null);
                CommonHelpers.showLoadingAndLaunch(this.navigator, this.state, this.context, clearAction);
        }

        return Y1.z_2.a;
    }
}
