/*
 * Applies the remote side's answer SDP to the peer connection and ends the call if that fails.
 */
package app.call3

import com.selletor.app.R
import livekit.org.webrtc.SessionDescription

class SetAnswerCoroutine(private val manager: CallManager, private val sdp: String) {
    suspend fun run() {
        // Any Throwable, including one from building the description, leads to endCall with the
        // set-answer error text.
        kotlin.runCatching {
            val sdpDescription = SessionDescription(SessionDescription.Type.ANSWER, sdp)
            manager.applyRemoteDescription(sdpDescription)
        }.onFailure {
            val errorMessage = manager.appContext.getString(R.string.call_error_set_answer)
            manager.endCall(errorMessage)
        }
    }
}
