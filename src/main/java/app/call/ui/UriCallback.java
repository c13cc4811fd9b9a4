/*
 * Handles a picked content Uri by building a FetchAndUploadFile job and handing it to
 * CommonHelpers.showLoadingAndLaunch with the captured scope and result state.
 */
package app.call.ui;

import android.content.Context;
import android.net.Uri;
import androidx.compose.runtime.MutableState;
import app.data.SessionManager;
import app.util.CommonHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

public final class UriCallback implements Function1 {
    public final Context context;
    public final SessionManager repo;
    public final int mode;
    public final CoroutineScope scope;
    public final MutableState onResult;

    public UriCallback(
            Context context,
            SessionManager repo,
            int mode,
            CoroutineScope scope,
            MutableState onResult
    ) {
        this.context = context;
        this.repo = repo;
        this.mode = mode;
        this.scope = scope;
        this.onResult = onResult;
    }

    public final Object invoke(Object param) {
        Uri uri = (Uri) param;

        // A null Uri does nothing and returns Unit.
        if (uri != null) {
            SessionManager repo1 = this.repo;
            int cfg = this.mode;
            Context ctx = this.context;

            // The job gets the context, the uri, the SessionManager and the mode, with null as its
            // last argument. It starts only through showLoadingAndLaunch, not here.
            FetchAndUploadFile call =
                    new FetchAndUploadFile(ctx, uri, repo1, cfg, null);

            CommonHelpers.showLoadingAndLaunch(
                    scope,
                    onResult,
                    ctx,
                    call
            );
        }

        return Unit.INSTANCE;
    }
}
