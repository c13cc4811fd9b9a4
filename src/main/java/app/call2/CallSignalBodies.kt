package app.call2

/**
 * The signalling bodies of [c_2] kinds 1 and 2 under the name the call files import (a class, so the Java twins
 * see it too): kind 1 `{callId, candidate:{sdpMid, sdpMLineIndex, candidate}}` (e = callId, f = IceCandidate),
 * kind 2 `{callId, sdp}` (e = CallState, f = SessionDescription).
 */
class CallActionLambda(e: Any?, d: Int, f: Any?) : c_2(e, d, f)
