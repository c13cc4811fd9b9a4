// Stand-in for LiveKit's io.livekit.android.RoomOptions: the stand-in sends no video, so both flags only are kept.
package io.livekit.android

data class RoomOptions(
    val adaptiveStream: Boolean = false,
    val dynacast: Boolean = false,
)
