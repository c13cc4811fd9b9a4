package app.sync

import app.session.RequestWrapper
import kotlinx.coroutines.CoroutineScope

/**
 * Hands a request wrapper (kind 4) for this scope to the repository's IO dispatcher.
 */
internal suspend fun CoroutineScope.fetch(repository: Repository) {
    // The wrapper carries this scope; this function only hands it to dispatch.
    repository.dispatchers.io.dispatch(RequestWrapper(repository, 4, this))
}
