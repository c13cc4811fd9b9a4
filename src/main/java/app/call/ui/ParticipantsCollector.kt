/*
 * Suspending collector that turns a lazy list state into a snapshot flow through
 * ParticipantSource. It feeds each emitted value to an OlderPageLoader bound to the session
 * manager and two states. It suspends until the calling scope is cancelled.
 */
package app.call.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import app.data.SessionManager
import app.flow.OlderPageLoader
import kotlinx.coroutines.CoroutineScope

class ParticipantsCollector(
    private val participantsFlow: LazyListState,
    private val viewModel: SessionManager,
    private val repository: MutableState<*>,
    private val statusFlow: MutableState<*>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Observes the list state and hands every new value to the mapper
        val sourceFlow = ParticipantSource(this.participantsFlow, 1)
        // snapshotFlow re-reads the source whenever the observed state changes and emits only when
        // the result differs from the previous one.
        val mapperFlow = snapshotFlow(sourceFlow)
        val mapper = OlderPageLoader(
            this.viewModel,
            this.repository,
            this.statusFlow,
            1
        )
        mapperFlow.collect(mapper)
    }
}
