/*
 * Collects the LiveKit room's events into a RequestWrapper built with controller, kind 2 and room.
 */
package app.call3

import app.session.RequestWrapper
import io.livekit.android.room.Room

suspend fun RoomEventCollector(room: Room, controller: GroupCallManager) {
    room.events.events.collect(RequestWrapper(controller, 2, room))
}
