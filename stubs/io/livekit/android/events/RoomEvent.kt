// Stand-in for LiveKit's io.livekit.android.events.RoomEvent: the events the stand-in Room emits.
package io.livekit.android.events

import io.livekit.android.room.Room
import io.livekit.android.room.participant.LocalParticipant
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.participant.RemoteParticipant
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.TrackPublication

/**
 * Only nine events exist here, while LiveKit's RoomEvent has many more, such as reconnecting,
 * speaker and data events.
 */
sealed class RoomEvent(val room: Room) {
    class Connected(room: Room) : RoomEvent(room)

    /** error is null for the room's own disconnect. */
    class Disconnected(room: Room, val error: Exception?) : RoomEvent(room)

    class ParticipantConnected(room: Room, val participant: RemoteParticipant) : RoomEvent(room)

    class ParticipantDisconnected(room: Room, val participant: RemoteParticipant) : RoomEvent(room)

    class LocalTrackPublished(room: Room, val publication: TrackPublication, val participant: LocalParticipant) : RoomEvent(room)

    class TrackPublished(room: Room, val publication: TrackPublication, val participant: RemoteParticipant) : RoomEvent(room)

    class TrackSubscribed(room: Room, val track: Track, val publication: TrackPublication, val participant: RemoteParticipant) :
        RoomEvent(room)

    class TrackMuted(room: Room, val publication: TrackPublication, val participant: Participant) : RoomEvent(room)

    class TrackUnmuted(room: Room, val publication: TrackPublication, val participant: Participant) : RoomEvent(room)
}
