// Stand-in for LiveKit's io.livekit.android.LiveKit: makes a stand-in Room (no WebRTC engine, no media server).
package io.livekit.android

import android.content.Context
import io.livekit.android.room.Room
import livekit.org.webrtc.EglBase
import livekit.org.webrtc.audio.JavaAudioDeviceModule

object LiveKit {
    /** A new Room; the audio options' customizer configures the room's audio module (its samples callback). */
    fun create(
        appContext: Context,
        options: RoomOptions = RoomOptions(),
        overrides: LiveKitOverrides = LiveKitOverrides(),
    ): Room {
        val builder = JavaAudioDeviceModule.builder(appContext)
        overrides.audioOptions?.javaAudioDeviceModuleCustomizer?.invoke(builder)
        return Room(appContext, options, builder.createAudioDeviceModule(), EglBase.create())
    }
}
