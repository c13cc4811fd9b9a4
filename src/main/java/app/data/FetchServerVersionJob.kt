package app.data

import app.api.ChatApi
import kotlinx.coroutines.CoroutineScope

/** [fetchServerVersion] as the block the about screen runs on the IO dispatcher. */
class FetchServerVersionJob(private val api: ChatApi, unused: Any?) : suspend (CoroutineScope) -> String? {
    override suspend fun invoke(scope: CoroutineScope) = scope.fetchServerVersion(api)
}
