/*
 * Turns WebRTC SDP callbacks into the result of a suspended coroutine. Kind 0 serves a create
 * request and resumes with the description or an error. Other kinds serve a set request and resume
 * with Unit or an error.
 */
package app.call3

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import livekit.org.webrtc.SdpObserver
import livekit.org.webrtc.SessionDescription

internal class SdpContinuationObserver(
    private val continuation: Continuation<Any?>,
    private val kind: Int
) : SdpObserver {
    override fun onCreateSuccess(desc: SessionDescription) {
        when (kind) {
            0 -> { continuation.resume(desc) }
            1 -> Unit
            else -> Unit
        }
    }

    override fun onSetSuccess() {
        when (kind) {
            0 -> Unit
            1 -> { continuation.resume(Unit) }
            else -> { continuation.resume(Unit) }
        }
    }

    override fun onCreateFailure(error: String?) {
        when (kind) {
            // The error text becomes the message of an IllegalStateException, so the suspended
            // caller sees it thrown.
            0 -> { continuation.resumeWithException(IllegalStateException(error)) }
            else -> Unit
        }
    }

    override fun onSetFailure(error: String?) {
        when (kind) {
            0 -> Unit
            1 -> continuation.resumeWithException(IllegalStateException(error))
            else -> continuation.resumeWithException(IllegalStateException(error))
        }
    }
}
