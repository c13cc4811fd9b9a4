package app.call

import app.call3.CallManager
import app.call3.RingbackCoroutine
import kotlinx.coroutines.CoroutineScope

/** The ringback of an outgoing call, as a launch block. */
class RingCoroutine(private val manager: CallManager) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = RingbackCoroutine(manager).run()
}
