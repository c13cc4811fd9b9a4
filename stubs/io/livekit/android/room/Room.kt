// Stand-in for LiveKit's io.livekit.android.room.Room: joins an in-process stand-in room (StandInServer) instead of a LiveKit media server; carries no media.
package io.livekit.android.room

import android.content.Context
import io.livekit.android.RoomOptions
import io.livekit.android.audio.AudioSwitchHandler
import io.livekit.android.events.EventListenable
import io.livekit.android.events.RoomEvent
import io.livekit.android.renderer.TextureViewRenderer
import io.livekit.android.room.participant.LocalParticipant
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.participant.RemoteParticipant
import io.livekit.android.room.track.AudioTrack
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.TrackPublication
import io.livekit.android.room.track.VideoTrack
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import livekit.org.webrtc.EglBase
import livekit.org.webrtc.audio.JavaAudioDeviceModule

class Room internal constructor(
    internal val context: Context,
    private val options: RoomOptions,
    private val audioDeviceModule: JavaAudioDeviceModule,
    private val eglBase: EglBase,
) {
    private val eventBus = MutableSharedFlow<RoomEvent>(extraBufferCapacity = 256)

    val events: EventListenable<RoomEvent> = object : EventListenable<RoomEvent> {
        override val events: SharedFlow<RoomEvent> = eventBus.asSharedFlow()
    }

    val audioSwitchHandler: AudioSwitchHandler? = AudioSwitchHandler(context)

    val localParticipant: LocalParticipant = LocalParticipant(this)

    @Volatile
    var remoteParticipants: Map<Participant.Identity, RemoteParticipant> = emptyMap()
        private set

    /** The stand-in room joined, null while not connected. */
    @Volatile
    internal var roomName: String? = null

    internal val isConnected: Boolean
        get() = roomName != null

    @Volatile
    private var released = false

    /** Joins the room the token grants (see StandInServer.grant); throws when url or token are refused. */
    suspend fun connect(url: String, token: String) {
        check(!released) { "Room has been released" }
        val grant = StandInServer.grant(url, token)
        disconnect()
        localParticipant.identity = Participant.Identity(grant.identity)
        localParticipant.name = grant.name
        localParticipant.joinedAt = System.currentTimeMillis()
        StandInServer.join(this, grant.room)
        audioSwitchHandler?.start()
        eventBus.tryEmit(RoomEvent.Connected(this))
    }

    fun disconnect() {
        if (StandInServer.leave(this)) onLeft(null)
    }

    fun release() {
        disconnect()
        released = true
        audioDeviceModule.release()
        eglBase.release()
    }

    fun initVideoRenderer(viewRenderer: TextureViewRenderer) {
        viewRenderer.init(eglBase.eglBaseContext, null)
    }

    internal fun publish(publication: TrackPublication) = StandInServer.publish(this, publication)

    internal fun setMuted(publication: TrackPublication, muted: Boolean) = StandInServer.setMuted(this, publication, muted)

    // ---- called by StandInServer under its lock ----

    internal fun onLeft(error: Exception?) {
        roomName = null
        localParticipant.publications.clear()
        remoteParticipants = emptyMap()
        updateRecording()
        audioSwitchHandler?.stop()
        eventBus.tryEmit(RoomEvent.Disconnected(this, error))
    }

    internal fun onLocalPublished(publication: TrackPublication) {
        localParticipant.publications[publication.source] = publication
        updateRecording()
        eventBus.tryEmit(RoomEvent.LocalTrackPublished(this, publication, localParticipant))
    }

    internal fun onLocalMuted(publication: TrackPublication, muted: Boolean) {
        publication.muted = muted
        updateRecording()
        eventBus.tryEmit(mutedEvent(publication, localParticipant, muted))
    }

    internal fun onRemoteJoined(other: LocalParticipant) {
        val identity = other.identity ?: return
        val remote = RemoteParticipant(identity, other.name, other.joinedAt)
        // Tracks already published when a participant joins are copied in, but only
        // ParticipantConnected is emitted for them. LiveKit's Room also reports each such track
        // with TrackPublished and, once subscribed, TrackSubscribed.
        other.publications.values.forEach { remote.publications[it.source] = subscribe(it) }
        remoteParticipants = remoteParticipants + (identity to remote)
        eventBus.tryEmit(RoomEvent.ParticipantConnected(this, remote))
    }

    internal fun onRemoteLeft(identity: Participant.Identity?) {
        val remote = remoteParticipants[identity] ?: return
        remoteParticipants = remoteParticipants - identity!!
        eventBus.tryEmit(RoomEvent.ParticipantDisconnected(this, remote))
    }

    internal fun onRemotePublished(identity: Participant.Identity?, publication: TrackPublication) {
        val remote = remoteParticipants[identity] ?: return
        val subscribed = subscribe(publication)
        remote.publications[publication.source] = subscribed
        eventBus.tryEmit(RoomEvent.TrackPublished(this, subscribed, remote))
        // TrackSubscribed follows TrackPublished in the same call, with a track that carries no
        // media. LiveKit's Room emits it only after the media track has arrived over WebRTC.
        subscribed.track?.let { eventBus.tryEmit(RoomEvent.TrackSubscribed(this, it, subscribed, remote)) }
    }

    internal fun onRemoteMuted(identity: Participant.Identity?, source: Track.Source, muted: Boolean) {
        val remote = remoteParticipants[identity] ?: return
        val publication = remote.getTrackPublication(source) ?: return
        publication.muted = muted
        eventBus.tryEmit(mutedEvent(publication, remote, muted))
    }

    /** The remote side's own copy of a publication, subscribed at once. */
    private fun subscribe(publication: TrackPublication): TrackPublication {
        val track = when (val published = publication.track) {
            is VideoTrack -> VideoTrack(published.name)
            is AudioTrack -> AudioTrack(published.name)
            else -> null
        }
        return TrackPublication(publication.sid, publication.source, track, publication.muted)
    }

    private fun mutedEvent(publication: TrackPublication, participant: Participant, muted: Boolean): RoomEvent =
        if (muted) RoomEvent.TrackMuted(this, publication, participant) else RoomEvent.TrackUnmuted(this, publication, participant)

    /** The audio module hands out samples while the microphone is published and unmuted. */
    private fun updateRecording() {
        audioDeviceModule.setRecordingSource(localParticipant, isConnected && localParticipant.isMicrophoneEnabled())
    }
}
