package app.call3

import io.livekit.android.room.track.VideoTrack

/** Участник группового звонка в виде плитки. */
data class GroupTile(val key: String, val userId: Int, val name: String, val avatar: Long?,
                     val isLocal: Boolean, val video: VideoTrack?, val micOn: Boolean,
                     val speaking: Boolean)
