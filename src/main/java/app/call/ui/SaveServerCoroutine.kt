/*
 * Checks on Dispatchers.IO, through ChecksWebVersion and the repository's client, whether
 * serverUrl is reachable. On true it stores the trimmed URL in preferences and updates
 * serverUrlState and statusState; on false it sets errorState to the server_not_found text.
 */
package app.call.ui

import android.content.Context
import app.R
import app.data.ChecksWebVersion
import app.data.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveServerCoroutine(
    val repository: SessionManager,
    val serverUrl: String,
    val context: Context,
    val serverUrlState: P.Y_2,
    val statusState: P.Y_2,
    val errorState: P.Y_2,
    val doneState: P.Y_2,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val client = repository.client
        val reachable = withContext(Dispatchers.IO, ChecksWebVersion(client, serverUrl, null))
        // Preferences receive serverUrl.trimEnd('/') and are written asynchronously by apply, while
        // serverUrlState gets serverUrl unchanged.
        if (reachable as Boolean) {
            repository.storage.prefs.edit()
                .putString("server", serverUrl.trimEnd('/'))
                .apply()
            serverUrlState.value = serverUrl
            statusState.value = false
        } else {
            errorState.value = context.getString(R.string.server_not_found)
        }
        // doneState goes to n2.a_2.f after either branch, but an exception from the check
        // propagates before reaching this call.
        n2.a_2.f(doneState)
    }
}
