package app.call.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.data.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The server sheet's submit. */
object SubmitActions {
    /**
     * Checks the address typed in [textState] (https:// is assumed when no scheme is given, a
     * trailing / is dropped) and, when the server answers, saves it to [urlState] and closes the
     * sheet ([pathState]). A blank address does nothing.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun submit(
        context: Context,
        scope: CoroutineScope,
        textState: MutableState<String?>,
        urlState: MutableState<String?>,
        errorState: MutableState<String?>,
        repository: SessionManager,
        busyState: MutableState<Boolean>,
        pathState: MutableState<Boolean>
    ) {
        val typed = (textState.value ?: "").trim().trimEnd('/')
        if (typed.isBlank()) return
        val serverUrl = if (typed.startsWith("http://") || typed.startsWith("https://")) typed else "https://$typed"
        busyState.value = true
        errorState.value = null
        scope.launch {
            SaveServerCoroutine(
                repository, serverUrl, context, urlState as P.Y_2, pathState as P.Y_2,
                errorState as P.Y_2, busyState as P.Y_2
            ).invoke(this)
        }
    }
}
