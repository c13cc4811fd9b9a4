package app.session

import app.call3.GroupCallManager
import io.livekit.android.events.RoomEvent
import kotlinx.coroutines.flow.FlowCollector

/** Kind 2: a group call's room events; the manager's tiles follow the room while it is the manager's current one. */
class RequestWrapper(private val owner: Any?, private val kind: Int, private val arg: Any?) : FlowCollector<RoomEvent> {
    override suspend fun emit(value: RoomEvent) {
        val controller = owner as GroupCallManager
        if (controller.room === arg) controller.updateParticipants()
    }
}
