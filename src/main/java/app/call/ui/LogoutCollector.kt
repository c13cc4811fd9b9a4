package app.call.ui

import app.data.SessionManager
import com.selletor.app.ui.MainActivity
import kotlinx.coroutines.CoroutineScope

class LogoutCollector(
    private val viewModel: SessionManager,
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {

    /**
     * Runs until logoutFlowRef completes or the scope is cancelled; ChatRemovedCollector passes 1
     * instead of 0.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val flow = this.viewModel.logoutFlowRef
        val handler = ActivityEmitter(this.activity, 0)
        flow.collect(handler)
    }
}
