/*
 * Gets a chat id into the context state: a known chatId is opened first and then published,
 * otherwise one is resolved from userId. Any Exception instead sets messageList to the exception's
 * message, or to a string resource when that message is null.
 */
package app.call.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.data.SessionManager

internal class LoadValueCoroutine(
    private val chatId: Int?,
    private val messages: SessionManager,
    private val userId: Int,
    private val value: Context,
    private val context: MutableState<Int?>,
    private val messageList: MutableState<String?>
) {
    suspend fun load() {
        try {
            if (chatId != null) {
                messages.openChat(chatId)
                // Set only after openChat returns; if openChat throws, the context state stays
                // unchanged.
                context.value = chatId
            } else {
                context.value = messages.resolveChatId(userId)
            }
        } catch (e: Exception) {
            messageList.value = e.message ?: value.getString(2131361851)
        }
    }
}
