// Stand-in for LiveKit's io.livekit.android.room.participant.LocalParticipant: publishes and mutes the microphone and camera in the stand-in room.
package io.livekit.android.room.participant

import android.Manifest
import android.content.pm.PackageManager
import io.livekit.android.room.Room
import io.livekit.android.room.track.AudioTrack
import io.livekit.android.room.track.LocalVideoTrack
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.TrackPublication

class LocalParticipant internal constructor(private val room: Room) : Participant() {
    suspend fun setMicrophoneEnabled(enabled: Boolean): Boolean = setTrackEnabled(Track.Source.MICROPHONE, enabled)

    suspend fun setCameraEnabled(enabled: Boolean): Boolean = setTrackEnabled(Track.Source.CAMERA, enabled)

    /**
     * The first enable publishes the source's track, later calls mute or unmute it; like the SDK it needs the
     * RECORD_AUDIO or CAMERA permission to create a track.
     */
    private fun setTrackEnabled(source: Track.Source, enabled: Boolean): Boolean {
        check(room.isConnected) { "Room is not connected" }
        val existing = getTrackPublication(source)
        if (existing != null) {
            room.setMuted(existing, !enabled)
            return true
        }
        if (!enabled) return true
        val (permission, track) = when (source) {
            Track.Source.MICROPHONE -> Manifest.permission.RECORD_AUDIO to AudioTrack("microphone")
            Track.Source.CAMERA -> Manifest.permission.CAMERA to LocalVideoTrack("camera")
        }
        if (room.context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            throw SecurityException("$permission is required to create the ${track.name} track.")
        }
        room.publish(TrackPublication("TR_" + source.name.lowercase() + "_" + identity?.value, source, track, muted = false))
        return true
    }
}
