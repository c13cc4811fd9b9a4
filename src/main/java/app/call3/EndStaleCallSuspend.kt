/*
 * After 1.8 seconds, replaces the call state with a fresh CallState if the phase is still Ended.
 */
package app.call3

import kotlinx.coroutines.delay

internal suspend fun endStaleCallSuspend(m: CallManager) {
    delay(1800)
    val c = m.callState.value
    if (c.phase == CallPhase.Ended) {
        m.callState.value = CallState()
    }
}
