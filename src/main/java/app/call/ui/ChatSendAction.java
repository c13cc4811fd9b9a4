/*
 * Click action that first sets stateHolder to null, then wraps viewModel, chatId and flags in a
 * ResetRangeSuspendAction. It starts that action through CommonHelpers.showLoadingAndLaunch with
 * navigator, the loading state and context. ChatBarHandler remembers one instance per set of keys,
 * passing its own loading as stateHolder and its state as loading.
 */
package app.call.ui;

import android.content.Context;
import app.data.SessionManager;
import app.util.CommonHelpers;

public final class ChatSendAction implements kotlin.jvm.functions.Function0 {
    public final androidx.compose.runtime.MutableState stateHolder;
    public final SessionManager viewModel;
    public final int chatId;
    public final int flags;
    public final kotlinx.coroutines.CoroutineScope navigator;
    public final androidx.compose.runtime.MutableState loading;
    public final Context context;

    public ChatSendAction(int chatId, int flags, kotlinx.coroutines.CoroutineScope navigator, SessionManager viewModel, androidx.compose.runtime.MutableState stateHolder, androidx.compose.runtime.MutableState loading, Context context) {
        this.stateHolder = stateHolder;
        this.viewModel = viewModel;
        this.chatId = chatId;
        this.flags = flags;
        this.navigator = navigator;
        this.loading = loading;
        this.context = context;
    }

    public final Object invoke() {
        // Runs before the launch, so stateHolder already holds null by the time
        // showLoadingAndLaunch is called.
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
