/*
 * Ticking clock for an active group call: while the phase stays Active, it writes the wall-clock
 * time into timeSource about once a second.
 */
package app.call.ui

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import app.call3.GroupCallPhase
import app.call3.GroupCallState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PollingJob(
    private val timeSource: MutableLongState,
    private val sessionState: MutableState<GroupCallState>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The phase is checked before each tick, so if the call is not Active at start, nothing is
        // written. The loop ends within one delay after the phase changes.
        while (sessionState.value.phase == GroupCallPhase.Active) {
            val now = System.currentTimeMillis()
            timeSource.longValue = now
            delay(1000L)
        }
    }
}
