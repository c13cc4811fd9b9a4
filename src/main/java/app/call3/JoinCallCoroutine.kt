/*
 * Joins an existing call through the API and passes the result to startConnect. Failures are
 * logged, and a 404 or 410 also clears the chat's cached call entry.
 */
package app.call3

import app.data.Analytics
import app.data.ApiException
import com.selletor.app.R

internal suspend fun GroupCallManager.joinCall(callId: String, chatId: Int, video: Boolean) {
    val info = try {
        contacts.api.joinCall(callId)
    } catch (e: Exception) {
        val cls = e.javaClass.simpleName
        val http = (e as? ApiException)?.code
        Analytics.logEvent("warn", "groupcall.join_failed",
            "callId" to callId, "error" to cls, "status" to http)
        // The call no longer exists: drop its stale entry.
        if (http == 404 || http == 410) setParticipantEntry(chatId, null)
        // Ends the call only if the state is still connecting to this same callId.
        if (state.value.callId == callId && state.value.phase == GroupCallPhase.Connecting) {
            endCall((e as? ApiException)?.message ?: app.getString(R.string.group_call_error_join))
        }
        return
    }
    startConnect(chatId, info, video)
}
