/*
 * Keyboard-action adapter that ignores its argument and forwards the captured context, scope,
 * text, path, url, busy and error states to SubmitActions.submit. Submitting from the keyboard
 * therefore behaves exactly like other calls to that method.
 */
package app.call.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.data.SessionManager
import kotlinx.coroutines.CoroutineScope

class SubmitKeyboardAction(
    private val context: Context,
    private val scope: CoroutineScope,
    private val textState: MutableState<String?>,
    private val pathState: MutableState<Boolean>,
    private val urlState: MutableState<String?>,
    private val repository: SessionManager,
    private val busyState: MutableState<Boolean>,
    private val errorState: MutableState<String?>
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        SubmitActions.submit(
            context = context, scope = scope,
            textState = textState, pathState = pathState, urlState = urlState,
            repository = repository, busyState = busyState,
            errorState = errorState
        )
    }
}
