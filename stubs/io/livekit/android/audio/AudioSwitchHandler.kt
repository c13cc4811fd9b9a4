// Stand-in for LiveKit's io.livekit.android.audio.AudioSwitchHandler: routes call audio with Twilio's AudioSwitch, as the SDK does.
package io.livekit.android.audio

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import com.twilio.audioswitch.AudioDevice
import com.twilio.audioswitch.AudioSwitch

class AudioSwitchHandler(private val context: Context) {
    /** Device order AudioSwitch prefers; read when the handler starts. */
    var preferredDeviceList: List<Class<out AudioDevice>>? = null

    @Volatile
    private var audioSwitch: AudioSwitch? = null
    private val handler = Handler(Looper.getMainLooper())

    val availableAudioDevices: List<AudioDevice>
        get() = audioSwitch?.availableAudioDevices ?: emptyList()

    val selectedAudioDevice: AudioDevice?
        get() = audioSwitch?.selectedAudioDevice

    fun start() = onMain {
        if (audioSwitch == null) {
            val switch = AudioSwitch(
                context, null, false, AudioManager.OnAudioFocusChangeListener { },
                preferredDeviceList ?: listOf(
                    AudioDevice.BluetoothHeadset::class.java,
                    AudioDevice.WiredHeadset::class.java,
                    AudioDevice.Earpiece::class.java,
                    AudioDevice.Speakerphone::class.java,
                ),
            )
            audioSwitch = switch
            // Device changes are dropped here, while LiveKit's handler passes them to its
            // audioDeviceChangeListener, which this stub does not have.
            switch.start { _, _ -> }
            switch.activate()
        }
    }

    fun stop() = onMain {
        audioSwitch?.stop()
        audioSwitch = null
    }

    fun selectDevice(audioDevice: AudioDevice?) = onMain { audioSwitch?.selectDevice(audioDevice) }

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else handler.post(block)
    }
}
