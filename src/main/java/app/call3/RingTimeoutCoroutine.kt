/*
 * Resets an unanswered incoming ring after 45 seconds.
 */
package app.call3

import app.data.Analytics

internal suspend fun GroupCallManager.ringTimeout(callId: String) {
    kotlinx.coroutines.delay(45_000)
    val s = state.value
    // Skips the reset if the call was answered or replaced meanwhile.
    if (s.phase == GroupCallPhase.Incoming && s.callId == callId) {
        Analytics.logInfo("groupcall.ring_timeout", "callId" to callId)
        stopRinging(); state.value = GroupCallState()
    }
}
