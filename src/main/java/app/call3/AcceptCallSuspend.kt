/*
 * Answers an incoming call by setting up the peer connection, applying the caller's offer, and
 * then creating, applying and sending the answer. Cancellation is rethrown untouched. Any other
 * exception is logged and ends the call.
 */
package app.call3

import android.util.Log
import app.call2.CallActionLambda
import com.selletor.app.R
import livekit.org.webrtc.SessionDescription

internal suspend fun acceptCallSuspend(m: CallManager, ringing: CallState, video: Boolean, peerSdp: String) {
    try {
        m.setupPeerConnection(ringing.video, video)
        m.applyRemoteDescription(SessionDescription(SessionDescription.Type.OFFER, peerSdp))
        val answer = m.createOfferOrAnswer(false)
        m.applyLocalDescription(answer)
        m.sendMessage("call.answer", CallActionLambda(ringing, 2, answer))
    } catch (e: kotlinx.coroutines.CancellationException) {
        // A cancelled accept (the call was hung up meanwhile) just stops.
        throw e
    } catch (t: Exception) {
        Log.e("CallManager", "accept", t)
        // Kind 2 adds reason "answer_failed" next to the callId.
        m.sendMessage("call.failed", CallEndAction(ringing, 2))
        m.endCall(m.app.getString(R.string.call_error))
    }
}
