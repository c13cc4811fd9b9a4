package app.call3

import android.util.Log
import app.call2.CallActionLambda
import com.selletor.app.R

class SendOfferCoroutine(
    private val manager: CallManager,
    private val isVideo: Boolean,
    private val callId: String,
    private val peerId: Int
) {
    suspend fun run() {
        try {
            // The offer is applied locally before the invite is sent; candidates gathered
            // meanwhile are queued in localIceCandidates.
            manager.setupPeerConnection(isVideo, true)
            val sdpDescription = manager.createOfferOrAnswer(true)
            manager.applyLocalDescription(sdpDescription)
            // The call ended or was replaced while the offer was being built, so no stale invite
            // is sent.
            if (manager.callState.value.callId != callId) return
            manager.sendMessage("call.invite", OfferRequestBuilder(callId, peerId, isVideo, sdpDescription))
            // Set only after the invite, so the other side never gets candidates before the offer.
            manager.ready = true
            // Flush the candidates queued while the invite was pending.
            val snapshot = manager.localIceCandidates
            snapshot.forEach {
                // If the call is cleared mid-flush, the remaining candidates are skipped.
                val currentId = manager.callState.value.callId ?: return@forEach
                manager.sendMessage("call.ice", CallActionLambda(currentId, 1, it))
            }
            snapshot.clear()
        } catch (e: Exception) {
            Log.e("CallManager", "startCall", e)
            val msg = manager.appContext.getString(R.string.call_error_start_failed)
            manager.endCall(msg)
        }
    }
}
