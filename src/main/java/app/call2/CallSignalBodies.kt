package app.call2

import app.call3.CallState
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import livekit.org.webrtc.IceCandidate
import livekit.org.webrtc.SessionDescription

/**
 * The signalling bodies of c_2 (CallActionLambda.kt) kinds 1 and 2, under the name the call files import, while
 * c_2 is outside the build: kind 1 `{callId, candidate:{sdpMid, sdpMLineIndex, candidate}}` (e = callId,
 * f = IceCandidate), kind 2 `{callId, sdp}` (e = CallState, f = SessionDescription).
 */
class CallActionLambda(private val e: Any?, private val d: Int, private val f: Any?) : (JsonObjectBuilder) -> Unit {
    override fun invoke(builder: JsonObjectBuilder) {
        when (d) {
            1 -> {
                val candidate = f as IceCandidate
                builder.put("callId", e as String)
                builder.put("candidate", buildJsonObject {
                    put("sdpMid", candidate.sdpMid)
                    put("sdpMLineIndex", candidate.sdpMLineIndex)
                    put("candidate", candidate.sdp)
                })
            }
            else -> {
                builder.put("callId", (e as CallState).callId)
                builder.put("sdp", (f as SessionDescription).description)
            }
        }
    }
}
