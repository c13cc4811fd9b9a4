/*
 * Every 200 ms, run publishes the time since tracker.startedAt into elapsed. It stops without a
 * callback once startedAt is null, or calls onTimeout once at ten minutes.
 */
package app.call.ui

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class ElapsedWatcher(
    private val tracker: SessionTracker,
    private val elapsed: MutableLongState,
    private val onTimeout: MutableState<() -> Unit>
) {
    companion object {
        val MAX_DURATION_MS = 10 * 60_000L
    }

    suspend fun run() {
        while (true) {
            // startedAt must come from elapsedRealtime, since the difference is taken against that
            // clock.
            val start = tracker.startedAt.value ?: break
            val d = SystemClock.elapsedRealtime() - start
            elapsed.longValue = d
            if (elapsed.longValue >= MAX_DURATION_MS) {
                onTimeout.value()
                break
            }
            delay(200)
        }
    }
}
