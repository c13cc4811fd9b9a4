/*
 * Callback for a list of ids. It bundles the ids with the repository, limit and target state into
 * an IdListCoroutine. It then starts that coroutine through CommonHelpers.launchWith, using the
 * held scope, the second state and the context.
 */
package app.call.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.data.SessionManager
import app.util.CommonHelpers
import kotlinx.coroutines.CoroutineScope

class IdListHandler(
    private val limit: Int,
    private val dispatcher: CoroutineScope,
    private val repository: SessionManager,
    private val stateFlow: MutableState<*>,
    private val flow: MutableState<Any?>,
    private val context: Context
) : (List<Any>) -> Unit {

    /**
     * Every call launches a new coroutine, and nothing here cancels an earlier one.
     */
    override fun invoke(ids: List<Any>): Unit {
        val handler = IdListCoroutine(
            this.repository,
            this.limit,
            ids,
            this.stateFlow
        )
        CommonHelpers.launchWith(this.dispatcher, this.flow, this.context, handler)
    }
}
