// Stand-in for LiveKit's io.livekit.android.AudioOptions: a customizer of the room's JavaAudioDeviceModule builder.
package io.livekit.android

import livekit.org.webrtc.audio.JavaAudioDeviceModule

data class AudioOptions(
    val javaAudioDeviceModuleCustomizer: ((builder: JavaAudioDeviceModule.Builder) -> Unit)? = null,
)
