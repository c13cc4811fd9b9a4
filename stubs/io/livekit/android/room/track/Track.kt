// Stand-in for LiveKit's io.livekit.android.room.track.Track: a published track's name, kind and source; carries no media.
package io.livekit.android.room.track

abstract class Track internal constructor(val name: String, val kind: Kind) {
    enum class Kind { AUDIO, VIDEO }

    enum class Source { CAMERA, MICROPHONE }
}
