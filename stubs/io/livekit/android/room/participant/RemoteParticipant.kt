// Stand-in for LiveKit's io.livekit.android.room.participant.RemoteParticipant: another client in the same stand-in room.
package io.livekit.android.room.participant

class RemoteParticipant internal constructor(identity: Identity?, name: String?, joinedAt: Long?) : Participant() {
    init {
        this.identity = identity
        this.name = name
        this.joinedAt = joinedAt
    }
}
