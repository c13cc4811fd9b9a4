// Stand-in for LiveKit's io.livekit.android.room.track.TrackPublication: a participant's published track and whether it is muted.
package io.livekit.android.room.track

class TrackPublication internal constructor(
    val sid: String,
    val source: Track.Source,
    val track: Track?,
    muted: Boolean,
) {
    @Volatile
    var muted: Boolean = muted
        internal set
}
