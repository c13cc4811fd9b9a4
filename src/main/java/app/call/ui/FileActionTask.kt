package app.call.ui

import app.data.SendMessageJob
import app.data.SessionManager
import app.data.UploadFileJob
import kotlinx.coroutines.launch
import java.io.File

class FileActionTask(
    private val repository: SessionManager,
    private val request: PendingItem,
    private val kind: Int
) : () -> Unit {
    /**
     * kind 0 resends request.pending; any other value cancels it.
     */
    override fun invoke() {
        when (kind) {
            0 -> { // resend
                val msg = request.pending
                val current = repository
                val scope = current.scope
                // The entry shows as sending again before any job is launched or the message is dropped.
                current.updateChatState(msg.chatId) { s -> s.copy(pending = s.pending.map { if (it.clientId == msg.clientId) it.copy(failed = false, error = null) else it }) }

                val path = msg.voicePath
                // A text message is resent whatever voicePath holds; a voice message is resent
                // only if its file still exists.
                when {
                    msg.text != null ->
                        scope.launch(block = SendMessageJob(current, msg, null))

                    path != null && File(path).exists() ->
                        scope.launch(block = UploadFileJob(current, msg, null))

                    else -> {
                        // The message cannot be resent, so its file and its entry are removed.
                        if (path != null) File(path).delete()
                        current.updateChatState(msg.chatId) { s -> s.copy(pending = s.pending.filterNot { it.clientId == msg.clientId }) }
                    }
                }
            }

            else -> { // cancel
                val msg = request.pending
                val current = repository
                val path = msg.voicePath
                // Cancelling always deletes the voice file, if a path is set, and drops the entry.
                if (path != null) File(path).delete()
                current.updateChatState(msg.chatId) { s -> s.copy(pending = s.pending.filterNot { it.clientId == msg.clientId }) }
            }
        }
    }
}
