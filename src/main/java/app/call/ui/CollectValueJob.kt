/*
 * Suspend block for produceState that fetches the server version by running FetchServerVersionJob
 * on Dispatchers.IO. It stores whatever that job returns as the produced value.
 */
package app.call.ui

import androidx.compose.runtime.ProduceStateScope
import app.data.SessionManager
import app.data.FetchServerVersionJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CollectValueJob(
    private val repository: SessionManager
) : suspend (ProduceStateScope<Any?>) -> Unit {
    override suspend fun invoke(scope: ProduceStateScope<Any?>) {
        scope.value = withContext(Dispatchers.IO, FetchServerVersionJob(repository.api, null))
    }
}
