package app.call

import android.content.Context
import androidx.compose.runtime.MutableState
import app.call.ui.ActionHandler
import app.call.ui.SubmitActions
import app.data.SessionManager
import kotlinx.coroutines.CoroutineScope

/**
 * The login screen's two submits in the forms ScreenStateLambda calls: the server sheet's while the
 * sheet is open ([showActiveCall]), else the login ([showIncomingCall]).
 */
@Suppress("UNCHECKED_CAST")
object CallActions {
    /**
     * The server sheet's submit (SubmitActions.submit): checks the address in [textState], saves it to
     * [urlState] and closes the sheet ([sheetState]); [errorState] shows why it failed.
     */
    @JvmStatic
    fun showActiveCall(
        context: Context,
        scope: CoroutineScope,
        textState: MutableState<*>,
        urlState: MutableState<*>,
        errorState: MutableState<*>,
        repository: SessionManager,
        busyState: MutableState<*>,
        sheetState: MutableState<*>,
    ) = SubmitActions.submit(
        context, scope, textState as MutableState<String?>, sheetState as MutableState<Boolean>, urlState as MutableState<String?>,
        repository, busyState as MutableState<Boolean>, errorState as MutableState<String?>
    )

    /**
     * The login (ActionHandler.submit): signs in with [nameState] and [fieldState], or opens the
     * server sheet ([flagState]) while no server is saved; [onLoggedIn] runs after a login.
     */
    @JvmStatic
    fun showIncomingCall(
        scope: CoroutineScope,
        nameState: MutableState<*>,
        fieldState: MutableState<*>,
        statusState: MutableState<*>,
        flagState: MutableState<*>,
        repository: SessionManager,
        onLoggedIn: () -> Any?,
        context: Context,
        busyState: MutableState<*>,
    ) = ActionHandler.submit(
        scope, nameState as MutableState<String?>, fieldState as MutableState<String?>, statusState as MutableState<String?>,
        flagState as MutableState<Boolean>, repository, { onLoggedIn() }, context, busyState as MutableState<Boolean>
    )
}
