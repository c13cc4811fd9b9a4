// Stand-in for LiveKit's io.livekit.android.room.track.VideoTrack: keeps the renderers attached to it; the stand-in sends them no frames.
package io.livekit.android.room.track

import java.util.concurrent.CopyOnWriteArraySet
import livekit.org.webrtc.VideoSink

open class VideoTrack internal constructor(name: String) : Track(name, Kind.VIDEO) {
    private val sinks = CopyOnWriteArraySet<VideoSink>()

    fun addRenderer(renderer: VideoSink) {
        sinks.add(renderer)
    }

    fun removeRenderer(renderer: VideoSink) {
        sinks.remove(renderer)
    }
}
