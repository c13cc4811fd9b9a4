// Stand-in for LiveKit's io.livekit.android.LiveKitOverrides: overrides of the room's engine parts (audio only here).
package io.livekit.android

data class LiveKitOverrides(
    val audioOptions: AudioOptions? = null,
)
