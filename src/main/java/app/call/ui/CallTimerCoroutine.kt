/*
 * Suspending loop that writes the wall-clock time in milliseconds into a long state once per
 * second, for as long as the call state reports isOngoing.
 */
package app.call.ui

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import app.call3.CallState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class CallTimerCoroutine(
    private val callState: MutableLongState,
    private val activeFlow: MutableState<CallState>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Refreshes the current time once a second while the call is running
        while (this.activeFlow.value.isOngoing) {
            // This is the absolute epoch time, not a duration.
            val elapsed = System.currentTimeMillis()
            this.callState.longValue = elapsed
            // The loop condition is checked only after each pause, so one more write can happen
            // after the call ends.
            delay(1000L)
        }
    }
}
