package app.session

import app.call3.GroupCallManager
import app.data.SessionManager
import io.livekit.android.events.RoomEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/** Kind 2: a group call's room events; the manager's tiles follow the room while it is the manager's current one. */
class RequestWrapper(private val owner: Any?, private val kind: Int, private val arg: Any?) : FlowCollector<RoomEvent>, Runnable {
    override suspend fun emit(value: RoomEvent) {
        val controller = owner as GroupCallManager
        if (controller.room === arg) controller.updateParticipants()
    }

    /** Kind 4: the repository (owner) refreshes its contacts, groups and user in the scope [arg] (app.sync fetch). */
    override fun run() {
        val repository = owner as SessionManager
        (arg as CoroutineScope).launch { repository.refreshAll() }
    }
}
