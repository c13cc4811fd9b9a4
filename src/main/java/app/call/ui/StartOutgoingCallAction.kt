/*
 * Starts an outgoing call to one contact unless a call is already active or the line is busy. It
 * cancels any previous call job, gives the call a fresh random id, clears both ICE candidate lists
 * and resets the signalling flags before publishing the Outgoing state, then sets audio routing
 * and launches the ring and outgoing-call coroutines on the main dispatcher.
 */
package app.call.ui

import app.call3.CallPhase
import app.call3.CallState
import app.call.OutgoingCallCoroutine
import app.call.RingCoroutine
import app.data.Contact
import app.io.AppServices
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.UUID

class StartOutgoingCallAction(
    private val peer: Contact,
    private val video: Boolean,
) : () -> Unit {
    override fun invoke() {
        val manager = AppServices.calls
        val displayName = peer.displayName
        if (manager.isCallActive() || manager.isLineBusy()) return
        manager.callJob?.cancel()
        val callId = UUID.randomUUID().toString()
        val remoteDescriptionSet = false
        manager.localIceCandidates.clear()
        manager.pendingIceCandidates.clear()
        manager.remoteDescriptionSet = remoteDescriptionSet
        manager.ready = remoteDescriptionSet
        val direction = CallPhase.Outgoing
        val peerId = peer.id
        val state = CallState(
            phase = direction,
            callId = callId,
            peerId = peerId,
            peerName = displayName,
            video = video,
        )
        manager.callState.value = state
        // AudioManager.MODE_IN_COMMUNICATION
        manager.audioManager.mode = 3
        // The video flag is passed straight through as the speakerphone setting.
        manager.setSpeakerphone(enabled = video)
        // Only the ring job is stored on the manager; the outgoing-call job launched below is not
        // kept.
        manager.ringJob = manager.scope.launch(Dispatchers.Main, block = RingCoroutine(manager))
        manager.scope.launch(
            Dispatchers.Main,
            block = OutgoingCallCoroutine(manager, video, callId, peerId),
        )
    }
}
