package app.call

import app.call3.CallManager
import app.call3.SendOfferCoroutine
import kotlinx.coroutines.CoroutineScope

/** Peer connection, offer and call.invite of an outgoing call, as a launch block. */
class OutgoingCallCoroutine(
    private val manager: CallManager,
    private val video: Boolean,
    private val callId: String,
    private val peerId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = SendOfferCoroutine(manager, video, callId, peerId).run()
}
