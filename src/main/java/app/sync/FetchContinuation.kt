package app.sync

import app.data.SessionManager
import app.session.RequestWrapper
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Hands a request wrapper (kind 4) for this scope to the IO dispatcher.
 */
internal suspend fun CoroutineScope.fetch(repository: SessionManager) {
    // The wrapper carries this scope; this function only hands it to dispatch.
    Dispatchers.IO.dispatch(EmptyCoroutineContext, RequestWrapper(repository, 4, this))
}
