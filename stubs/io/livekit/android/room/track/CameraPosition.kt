// Stand-in for LiveKit's io.livekit.android.room.track.CameraPosition: which way a camera faces.
package io.livekit.android.room.track

enum class CameraPosition { FRONT, BACK }
