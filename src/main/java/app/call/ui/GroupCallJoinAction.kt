/*
 * Click action that joins the group call already running in a chat when kind is 0, or starts a new
 * call for any other kind. Neither path does anything if groupCalls reports an active call. Each
 * path first cancels any ring job and publishes a Connecting GroupCallState built from the
 * participant map and the group title. It then calls join directly or launches StartCallCoroutine
 * on the main dispatcher.
 */
package app.call.ui

import app.call3.GroupCallPhase
import app.call3.GroupCallState
import app.call3.StartCallCoroutine
import app.core.AppServices
import app.data.EventLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class GroupCallJoinAction(
    private val chatId: Int,
    private val kind: Int,
    private val video: Boolean
) : () -> Unit {
    override fun invoke(): Unit {
        val groupCalls = AppServices.groupCalls
        // Only 0 selects joining; every other kind value starts a call.
        if (this.kind == 0) {
            // Join the call that is already running in this chat
            val active = groupCalls.participantMap.value[this.chatId]
            // With no participant-map entry for this chat there is no call to join, so the click
            // is ignored.
            if (active != null) {
                if (!groupCalls.isActive()) {
                    if (groupCalls.scope.isActive) {
                        val stateFlow = groupCalls.state
                        // Joining while this device is ringing replaces the incoming state, so the
                        // ringing is stopped first.
                        if (stateFlow.value.phase == GroupCallPhase.Incoming) {
                            groupCalls.stopRinging()
                        }
                        groupCalls.ringJob?.cancel(null)
                        val connectingState = GroupCallPhase.Connecting
                        val groupTitle = groupCalls.sessionManager
                            .findGroup(this.chatId)?.title
                            .orEmpty()
                        // The camera is on only if the caller asked for video and the call is a
                        // video call. For example, video=true on an audio call gives camOn false.
                        // A missing startedAt becomes 0.
                        stateFlow.value = GroupCallState(
                            connectingState,
                            active.callId,
                            this.chatId,
                            groupTitle,
                            active.video,
                            recording = active.recording,
                            startedAt = active.startedAt ?: 0L,
                            camOn = this.video && active.video,
                            speakerOn = active.video
                        )
                        groupCalls.join(active.callId, this.chatId, this.video && active.video)
                    }
                }
            }
        } else {
            // Start a new call in this chat
            if (!groupCalls.isActive()) {
                val stateFlow = groupCalls.state
                // Unlike the join path, starting a call is refused while an incoming call is
                // ringing.
                if (stateFlow.value.phase != GroupCallPhase.Incoming && groupCalls.scope.isActive) {
                    groupCalls.ringJob?.cancel(null)
                    val groupTitle = groupCalls.sessionManager
                        .findGroup(this.chatId)?.title
                        .orEmpty()
                    val connectingState = GroupCallPhase.Connecting
                    // Reuses the start time of an existing call entry for this chat, or 0 if there
                    // is none.
                    val startedAt = groupCalls.participantMap.value[this.chatId]?.startedAt ?: 0L
                    // The callId is left null, and the camera and speaker both follow the
                    // requested video flag.
                    stateFlow.value = GroupCallState(
                        connectingState,
                        null,
                        this.chatId,
                        groupTitle,
                        this.video,
                        startedAt = startedAt,
                        camOn = this.video,
                        speakerOn = this.video
                    )
                    EventLog.log("groupcall.start", "chatId" to this.chatId, "video" to this.video)
                    groupCalls.scope.launch(
                        Dispatchers.Main,
                        block = StartCallCoroutine(groupCalls, this.chatId, this.video)
                    )
                }
            }
        }
        return
    }
}
