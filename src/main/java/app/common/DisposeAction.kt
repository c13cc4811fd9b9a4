package app.common

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import app.data.SessionManager

/** What a disposable effect undoes, by kind; kind 6: the chat in [state] is no longer the one being viewed. */
class DisposeAction(private val target: Any, private val kind: Int, private val state: Any?) : DisposableEffectResult {
    override fun dispose() {
        if (kind == 6) {
            val repository = target as SessionManager
            if (repository.viewingChat == (state as MutableState<*>).value) repository.viewingChat = null
        }
    }
}
