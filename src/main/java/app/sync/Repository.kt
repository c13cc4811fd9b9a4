package app.sync

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The app's repository, as app.sync names it. */
typealias Repository = app.data.SessionManager

/** Where the repository's work is handed: [io] for network and disk. */
internal object RepositoryDispatchers {
    val io: CoroutineDispatcher get() = Dispatchers.IO
}

internal val Repository.dispatchers get() = RepositoryDispatchers

/** Runs [block] on this dispatcher, outside any coroutine. */
internal fun CoroutineDispatcher.dispatch(block: Runnable) = dispatch(EmptyCoroutineContext, block)
