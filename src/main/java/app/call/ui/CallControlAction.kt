/*
 * Runs one group-call control chosen by arg: 0 leaves, 1 declines, 2 toggles the microphone and 3
 * toggles the speaker. Any other value switches between the front and back camera. Each toggle
 * reads the current flag from the manager's state flow and writes the flipped value back with
 * update.
 */
package app.call.ui

import app.call3.GroupCallManager
import app.data.EventLog
import io.livekit.android.room.track.CameraPosition
import io.livekit.android.room.track.LocalVideoTrack
import io.livekit.android.room.track.Track
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CallControlAction(private val callState: GroupCallManager, private val arg: Int) : Function0<Unit> {
    override fun invoke() {
        when (arg) {
            0 -> callState.leave()
            1 -> callState.decline()
            2 -> {
                val newMic = !callState.state.value.micOn
                // The recorder is told to stop when muting and to run when unmuting, before the
                // state or the room changes.
                callState.recorder?.stopRequested = !newMic
                callState.state.update { s -> s.copy(micOn = newMic) }
                // With no room only the state flips; otherwise the room call runs on the main
                // dispatcher.
                val mic = callState.room
                if (mic != null) {
                    callState.scope.launch(Dispatchers.Main) { callState.setMicrophone(mic, newMic) }
                }
            }
            3 -> {
                val manager: GroupCallManager = callState
                val oldValue = manager.state.value
                val newSpeaker: Boolean = !oldValue.speakerOn
                // The audio route is switched before the speaker flag is stored.
                manager.selectAudioRoute(newSpeaker)
                manager.state.update { it.copy(speakerOn = newSpeaker) }
            }
            else -> {
                val manager: GroupCallManager = callState
                val oldValue = manager.room
                // Walks from the room to the local participant, then to its camera publication and
                // that publication's track. Any null link leaves nothing to switch.
                val oldValue0 = if (oldValue != null) {
                    val oldValue1 = oldValue.localParticipant
                    if (oldValue1 != null) {
                        val oldValue2 = oldValue1.getTrackPublication(Track.Source.CAMERA)
                        if (oldValue2 != null) {
                            oldValue2.track
                        } else null
                    } else null
                } else null
                if (oldValue0 is LocalVideoTrack) {
                    val front: Boolean = manager.state.value.frontCamera
                    runCatching {
                        // A front value of true asks for the back camera. The flag flips only on
                        // success; a failure logs the exception's class name and leaves the flag
                        // as it was.
                        oldValue0.switchCamera(position = if (front) CameraPosition.BACK else CameraPosition.FRONT)
                    }.onSuccess {
                        manager.state.update { it.copy(frontCamera = !front) }
                    }.onFailure { e ->
                        EventLog.log("warn", "groupcall.switch_camera_failed", "error" to e.javaClass.simpleName)
                    }
                }
            }
        }
    }
}
