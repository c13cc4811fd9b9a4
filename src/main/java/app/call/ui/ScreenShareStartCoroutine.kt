package app.call.ui

import app.data.SessionManager
import com.selletor.app.ui.MainActivity
import kotlinx.coroutines.CoroutineScope

class ScreenShareStartCoroutine(
    private val viewModel: SessionManager,
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {

    /**
     * Runs until logoutFlowRef completes or the scope is cancelled; the stop coroutine passes 1
     * instead of 0.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val flow = this.viewModel.logoutFlowRef
        val handler = ScreenShareHandler(this.activity, 0)
        flow.collect(handler)
    }
}
