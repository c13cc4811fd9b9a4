/*
 * Answers an incoming call when invoked: entry 0 accepts a one-to-one call through
 * AppServices.calls, and any other entry joins a group call through AppServices.groupCalls. Each
 * path acts only while its call state is still in the Incoming phase, so a later invocation does
 * nothing. Each path stops ringing, then writes the new phase and camera and speaker flags into
 * the state flow, and only then starts the connection. The camera is turned on only when the call
 * has video and streams is true.
 */
package app.call.ui

import app.call3.GroupCallPhase
import app.call3.CallPhase
import app.services.AppServices
import app.data.EventLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class CallAnswerAction(private val entry: Int, private val streams: Boolean) : Function0<Unit> {
    override fun invoke() {
        when (this.entry) {
            0 -> {
                val service = AppServices.calls
                val callStateRef = service.callState
                val appState = callStateRef.value
                // Guard on the phase read once at the top; if the state has already left Incoming,
                // nothing happens.
                if (appState.phase == CallPhase.Incoming) {
                    service.stopRinging()
                    val deviceStates = service.sessionId
                    // Ringing stops before this check, so with no session id the ring ends but the
                    // state stays Incoming.
                    if (deviceStates != null) {
                        val video = appState.video
                        // Worked case: a video call with streams false gives newCamera false, so
                        // the call is accepted with the camera off.
                        val newCamera = video && this.streams
                        EventLog.logInfo("call.answer", "callId" to appState.callId, "video" to video, "camOn" to newCamera)
                        // The speaker follows the call's video flag, not the camera choice.
                        callStateRef.update { it.copy(phase = CallPhase.Active, camOn = newCamera, speakerOn = it.video) }
                        // In-communication audio mode
                        service.audioManager.mode = 3
                        service.setSpeakerphone(video)
                        service.startRecording()
                        // The state is already Active by the time acceptCall runs on the main
                        // dispatcher, and it receives the snapshot read before the update.
                        service.scope.launch(Dispatchers.Main) {
                            service.acceptCall(appState, newCamera, deviceStates)
                        }
                    }
                }
            }
            else -> {
                val groupCallManager = AppServices.groupCalls
                val stateRef = groupCallManager.stateRef
                val state = stateRef.value
                if (state.phase == GroupCallPhase.Incoming) {
                    val callId = state.callId
                    // With no call id nothing changes, and ringing is not stopped.
                    if (callId != null) {
                        groupCallManager.stopRinging()
                        val cameraOn = state.video && this.streams
                        // The phase moves to Connecting rather than Active; startedAt comes from
                        // the participant map entry for this chat, or 0 when there is none.
                        stateRef.update {
                            it.copy(
                                phase = GroupCallPhase.Connecting,
                                startedAt = groupCallManager.participantMap.value[it.chatId]?.startedAt ?: 0L,
                                camOn = cameraOn,
                                speakerOn = it.video
                            )
                        }
                        // join is called after the state update, with the same camera flag.
                        groupCallManager.join(callId, state.chatId, cameraOn)
                    }
                }
            }
        }
    }
}
