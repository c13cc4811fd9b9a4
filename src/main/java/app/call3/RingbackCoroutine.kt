/*
 * Plays a ringback loop: every 4 seconds a 1-second ringtone sounds while the call state says
 * ringing.
 */
package app.call3

import android.media.AudioManager
import android.media.ToneGenerator
import kotlinx.coroutines.delay

class RingbackCoroutine(private val manager: CallManager) {
    suspend fun run() {
        // Creation failures are swallowed, leaving toneGenerator unchanged; the loop still runs
        // until its coroutine is cancelled.
        try {
            manager.toneGenerator = ToneGenerator(AudioManager.STREAM_VOICE_CALL, 60)
        } catch (e: Throwable) {
            // Without a tone generator the ringback stays silent.
        }
        while (true) {
            if (manager.callState.value.ringing) {
                val tone = manager.toneGenerator
                tone?.startTone(ToneGenerator.TONE_SUP_RINGTONE, 1000)
            }
            delay(4000)
        }
    }
}
