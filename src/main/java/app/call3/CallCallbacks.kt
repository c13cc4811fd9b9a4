/*
 * One class serves as several callbacks, and kind decides how target is cast. As an audio
 * callback, it passes microphone buffers to the recorder of the call or group call. In onResult,
 * kind 2 handles a permission result on MainActivity, and every other kind forwards the result to
 * the function held in a Compose State.
 */
package app.call3

import android.widget.Toast
import androidx.compose.runtime.State
import app.call.CallRegistry
import app.core.calls
import app.core.groupCalls
import com.selletor.app.ui.MainActivity
import livekit.org.webrtc.audio.JavaAudioDeviceModule

/**
 * kind: 0 — сэмплы микрофона для CallManager, 1 — для GroupCallManager,
 * 2 — результат запроса разрешений в MainActivity, 3 — наблюдатель из CallRegistry.
 */
class CallCallbacks(
    val kind: Int, val target: Any
) : JavaAudioDeviceModule.SamplesReadyCallback {
    /**
     * Observer form, with kind 3 and the lambda itself as target.
     */
    constructor(observer: (Any?, Any?) -> Unit) : this(3, observer)

    /** Убирает первое вхождение target из списка под блокировкой. */
    fun removeFromCalls() = synchronized(CallRegistry.lock) {
        // Assigns a new list rather than mutating, and the lock keeps concurrent replacements from
        // dropping each other's changes.
        CallRegistry.calls = CallRegistry.calls - target
    }

    fun onResult(result: Any?) {
        when (kind) {
            2 -> {
                val res = result as Map<*, *>
                val activity = target as MainActivity
                val pending = activity.pendingAction
                // Cleared before it is used, so each pending action runs at most once.
                activity.pendingAction = null
                // Only an explicit false counts as a denial. A missing key still runs the pending
                // action.
                if (res["android.permission.RECORD_AUDIO"] == false) {
                    Toast.makeText(activity, activity.getString(2131361987), Toast.LENGTH_LONG).show()
                    if (calls.state.value.phase == CallPhase.Incoming) {
                        calls.decline()
                    }
                    if (groupCalls.state.value.phase == GroupCallPhase.Incoming) {
                        groupCalls.decline()
                    }
                } else {
                    pending?.invoke()
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                (target as State<(Any?) -> Unit>).value.invoke(result)
            }
        }
    }

    override fun onWebRtcAudioRecordSamplesReady(audioSamples: JavaAudioDeviceModule.AudioSamples) {
        when (kind) {
            // Samples are dropped while muted. Otherwise a task carrying the current time and the
            // stop flag is posted to the recorder's handler.
            0 -> (target as CallManager).recorder?.let { rec ->
                if (!rec.muted) rec.handler.post(
                    RecordSamplesTask(rec, audioSamples, System.currentTimeMillis(), rec.stopRequested)
                )
            }
            else -> {
                (target as GroupCallManager).recorder?.let { rec ->
                    if (!rec.muted) rec.handler.post(
                        RecordSamplesTask(rec, audioSamples, System.currentTimeMillis(), rec.stopRequested)
                    )
                }
            }
        }
    }
}
