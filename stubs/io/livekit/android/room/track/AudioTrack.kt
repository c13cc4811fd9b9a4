// Stand-in for LiveKit's io.livekit.android.room.track.AudioTrack: a microphone track; the stand-in carries no audio.
package io.livekit.android.room.track

open class AudioTrack internal constructor(name: String) : Track(name, Kind.AUDIO)
