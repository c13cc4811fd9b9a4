package app.call.ui

import app.data.SessionManager
import com.selletor.app.ui.MainActivity
import kotlinx.coroutines.CoroutineScope

class ScreenShareStopCoroutine(
    private val viewModel: SessionManager,
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {

    /**
     * Same as the start coroutine, but collects chatRemovedFlow and passes 1 to the handler.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val flow = this.viewModel.chatRemovedFlow
        val handler = ScreenShareHandler(this.activity, 1)
        flow.collect(handler)
    }
}
