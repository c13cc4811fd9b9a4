/*
 * Starts a fetch of group call info on the group-call scope's main dispatcher without waiting for
 * it; a null id launches nothing.
 */
package app.call.ui

import app.AppServices
import app.call3.FetchCallInfoCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun LaunchGroupCallCoroutine(callId: Int?) {
    callId?.let {
        AppServices.groupCalls.scope.launch(Dispatchers.Main) {
            FetchCallInfoCoroutine(
                manager = AppServices.groupCalls,
                id = it,
            )
        }
    }
}
