/*
 * Keyboard-action adapter that ignores its argument and forwards its nine captured values
 * unchanged to ActionHandler.submit. Pressing the IME action therefore runs the same submit path
 * as any other caller of that method, with the same name, field, status, flag and busy states.
 */
package app.call.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.data.SessionManager
import kotlinx.coroutines.CoroutineScope

class ImeActionHandler(
    private val scope: CoroutineScope,
    private val nameState: MutableState<String?>,
    private val fieldState: MutableState<String?>,
    private val statusState: MutableState<String?>,
    private val flagState: MutableState<Boolean>,
    private val repository: SessionManager,
    private val callback: () -> Unit,
    private val context: Context,
    private val busyState: MutableState<Boolean>
) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        ActionHandler.submit(
            scope = scope, nameState = nameState, fieldState = fieldState,
            statusState = statusState, flagState = flagState,
            repository = repository, callback = callback,
            context = context, busyState = busyState
        )
    }
}
