/*
 * After 1.8 seconds, resets the group call state if it is still Ended.
 */
package app.call3

import kotlinx.coroutines.delay

suspend fun CallTimeoutJob(controller: GroupCallManager) {
    delay(1800L)
    if (controller.state.value.phase == GroupCallPhase.Ended) {
        controller.state.value = GroupCallState()
    }
}
