// Stand-in for LiveKit's io.livekit.android.room.participant.Participant: identity, name, join time and track publications of one participant.
package io.livekit.android.room.participant

import io.livekit.android.room.track.Track
import io.livekit.android.room.track.TrackPublication
import java.util.concurrent.ConcurrentHashMap

open class Participant internal constructor() {
    data class Identity(val value: String)

    @Volatile
    var identity: Identity? = null
        internal set

    @Volatile
    var name: String? = null
        internal set

    /** When the participant joined, in ms. */
    @Volatile
    var joinedAt: Long? = null
        internal set

    /** The stand-in measures no audio levels, so no one is ever speaking. */
    val isSpeaking: Boolean
        get() = false

    internal val publications = ConcurrentHashMap<Track.Source, TrackPublication>()

    fun getTrackPublication(source: Track.Source): TrackPublication? = publications[source]

    fun isMicrophoneEnabled(): Boolean = getTrackPublication(Track.Source.MICROPHONE)?.muted == false

    fun isCameraEnabled(): Boolean = getTrackPublication(Track.Source.CAMERA)?.muted == false
}
