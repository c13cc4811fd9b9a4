package app.call.ui

import app.data.SessionManager
import com.selletor.app.ui.MainActivity
import kotlinx.coroutines.CoroutineScope

class ChatRemovedCollector(
    private val viewModel: SessionManager,
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {

    /**
     * Same as LogoutCollector, but collects chatRemovedFlow and passes 1 to the handler.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val flow = this.viewModel.chatRemovedFlow
        val handler = ActivityEmitter(this.activity, 1)
        flow.collect(handler)
    }
}
