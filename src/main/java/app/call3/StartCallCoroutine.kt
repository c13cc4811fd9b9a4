/*
 * Starts a new call in a chat through the API and connects to it; failures are logged with any
 * HTTP status.
 */
package app.call3

import app.data.Analytics
import app.data.ApiException
import com.selletor.app.R

internal suspend fun GroupCallManager.startCall(chatId: Int, video: Boolean) {
    val info = try {
        contacts.api.startCall(chatId, video)
    } catch (e: Exception) {
        val cls = e.javaClass.simpleName
        val http = (e as? ApiException)?.code
        Analytics.logEvent("warn", "groupcall.start_failed",
            "chatId" to chatId, "error" to cls, "status" to http)
        // Ends the call only while still connecting for this chat, so a late failure cannot tear
        // down another call.
        if (state.value.phase == GroupCallPhase.Connecting && state.value.chatId == chatId) {
            endCall((e as? ApiException)?.message ?: app.getString(R.string.group_call_error_start))
        }
        return
    }
    startConnect(chatId, info, video)
}
