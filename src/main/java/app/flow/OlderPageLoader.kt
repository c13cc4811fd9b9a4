package app.flow

import androidx.compose.runtime.MutableState
import app.data.SessionManager
import kotlinx.coroutines.flow.FlowCollector

/**
 * Kind 1: on each true from the list's source, loads the older page of the chat in [chatId];
 * [loadingOlder] is true while it loads. Kind 0 writes the value to [loadingOlder].
 */
class OlderPageLoader(
    private val repository: SessionManager,
    private val chatId: MutableState<*>,
    private val loadingOlder: MutableState<*>,
    private val kind: Int,
) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        val flag = loadingOlder as MutableState<Any?>
        if (kind == 0) {
            flag.value = value
            return
        }
        val id = chatId.value as Int? ?: return
        if (value == true) {
            flag.value = true
            try { repository.loadOlder(id) } finally { flag.value = false }
        }
    }
}
