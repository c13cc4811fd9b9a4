/*
 * Reacts to WebRTC peer-connection callbacks for the call held by CallManager, and each callback
 * that touches call state hops onto the manager's scope on the Main dispatcher. Local ICE
 * candidates are sent as "call.ice" messages once manager.ready is set. Before that they are
 * queued in localIceCandidates for the offer sender to flush. ICE connection changes mark the call
 * connected or end it, while selected-pair and gathering changes are only logged.
 */
package app.call3

import app.call2.CallActionLambda
import app.data.EventLog
import com.selletor.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import livekit.org.webrtc.CandidatePairChangeEvent
import livekit.org.webrtc.DataChannel
import livekit.org.webrtc.IceCandidate
import livekit.org.webrtc.MediaStream
import livekit.org.webrtc.PeerConnection
import livekit.org.webrtc.RtpReceiver
import livekit.org.webrtc.RtpTransceiver
import livekit.org.webrtc.VideoTrack

internal class PeerObserver(private val manager: CallManager) : PeerConnection.Observer {
    override fun onIceCandidate(candidate: IceCandidate) {
        manager.scope.launch(Dispatchers.Main) {
            // Candidates arriving after the peer is gone, or while no call id is set, are dropped.
            manager.peer ?: return@launch
            val activeId = manager.callState.value.callId ?: return@launch
            // Candidates gathered before the invite is sent are queued and flushed afterwards.
            if (!manager.ready) {
                // ready is checked again under the queue lock because the invite sender may set it
                // between the first check and here. In that case the candidate is sent at once
                // instead of going into a queue that may already have been flushed.
                synchronized(manager.localIceCandidates) {
                    if (manager.ready) {
                        val currentId = manager.callState.value.callId
                        if (currentId != null) {
                            manager.sendMessage("call.ice", CallActionLambda(currentId, 1, candidate))
                        }
                    } else {
                        manager.localIceCandidates.add(candidate)
                    }
                }
                return@launch
            }
            manager.sendMessage("call.ice", CallActionLambda(activeId, 1, candidate))
        }
    }

    override fun onIceConnectionChange(state: PeerConnection.IceConnectionState) {
        EventLog.logInfo(
            "call.ice_state",
            Pair("state", state.name),
            Pair("callId", manager.callState.value.callId),
            Pair("net", EventLog.currentNetwork())
        )
        manager.scope.launch(Dispatchers.Main) {
            when (state) {
                PeerConnection.IceConnectionState.CONNECTED,
                PeerConnection.IceConnectionState.COMPLETED -> {
                    // connectedAt is taken only on the first transition to connected, so CONNECTED
                    // followed by COMPLETED keeps the earlier timestamp.
                    manager.callState.update { current ->
                        val connectedAt = if (current.connected) current.connectedAt else System.currentTimeMillis()
                        current.copy(connected = true, connectedAt = connectedAt)
                    }
                }
                // The peer is told about the failure before the call is ended locally with the
                // ICE-failure text.
                PeerConnection.IceConnectionState.FAILED -> {
                    manager.sendMessage("call.failed", ActionInvoker(manager, 2))
                    val msg = manager.appContext.getString(R.string.call_error_ice_failed)
                    manager.endCall(msg)
                }
                else -> {}
            }
        }
    }

    override fun onIceGatheringChange(state: PeerConnection.IceGatheringState) {
        EventLog.logInfo("call.ice_gathering", Pair("state", state.name))
    }

    override fun onSignalingChange(state: PeerConnection.SignalingState) {}

    override fun onIceConnectionReceivingChange(receiving: Boolean) {}

    override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>) {}

    override fun onSelectedCandidatePairChanged(event: CandidatePairChangeEvent) {
        val localType = ApiHelper.extractTypToken(event.local?.sdp)
        val remoteType = ApiHelper.extractTypToken(event.remote?.sdp)
        // relay is true if either side's token equals "relay". protocol is the third
        // space-separated field of the local candidate line, so "candidate:1 1 UDP ..." gives
        // "udp".
        EventLog.logInfo(
            "call.candidate_pair",
            Pair("local", localType),
            Pair("remote", remoteType),
            Pair("relay", localType == "relay" || remoteType == "relay"),
            Pair("reason", event.reason),
            Pair("protocol", event.local?.sdp?.split(' ')?.getOrNull(2)?.lowercase())
        )
    }

    override fun onAddStream(stream: MediaStream) {}
    override fun onRemoveStream(stream: MediaStream) {}
    override fun onDataChannel(channel: DataChannel) {}
    override fun onRenegotiationNeeded() {}
    override fun onAddTrack(receiver: RtpReceiver, streams: Array<out MediaStream>) {}

    override fun onTrack(transceiver: RtpTransceiver) {
        val track = transceiver.receiver.track()
        // Only video tracks are published, to remoteVideoTrack on Main; audio and other tracks are
        // ignored.
        if (track is VideoTrack) {
            manager.scope.launch(Dispatchers.Main) { manager.remoteVideoTrack.value = track }
        }
    }
}
