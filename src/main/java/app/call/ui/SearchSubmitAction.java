/*
 * Submits a trimmed search query. It sets loading to false, trims the text in queryState, and
 * wraps it with the SessionManager and page in a SaveItemCoroutine. That coroutine goes to
 * CommonHelpers.showLoadingAndLaunch with the scope, result state and context.
 */
package app.call.ui;

import android.content.Context;
import androidx.compose.runtime.MutableState;
import app.data.SessionManager;
import app.util.CommonHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class SearchSubmitAction implements Function0 {
    public final MutableState loading;
    public final MutableState queryState;
    public final SessionManager request;
    public final int page;
    public final CoroutineScope scope;
    public final MutableState result;
    public final Context context;

    public SearchSubmitAction(MutableState loading, MutableState queryState, SessionManager request, int page, CoroutineScope scope, MutableState result, Context context) {
        this.loading = loading;
        this.queryState = queryState;
        this.request = request;
        this.page = page;
        this.scope = scope;
        this.result = result;
        this.context = context;

    }

    @Override
    public final Object invoke() {
        loading.setValue(Boolean.FALSE);
        // Trimming removes leading and trailing whitespace, so "  call log " is sent as "call
        // log"; queryState must hold a String.
        String s = StringsKt.trim((String) queryState.getValue()).toString();
        SaveItemCoroutine saveItemCoroutine = new SaveItemCoroutine(request, page, s, null);

        CommonHelpers.showLoadingAndLaunch(scope, result, context, saveItemCoroutine);
        return Unit.INSTANCE;
    }
}
