package app.call.ui

import app.data.SessionManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The home screen's effect, a suspend (CoroutineScope) lambda: refreshes contacts, groups and the
 * user whenever home is shown.
 */
class SessionEffect(val session: SessionManager, val completion: Continuation<*>?) : l2.e_2 {
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val refresh: suspend () -> Unit = { session.refreshAll() }
        @Suppress("UNCHECKED_CAST")
        return refresh.startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
    }
}
