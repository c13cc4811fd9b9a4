package app.compat

import android.media.Ringtone

object RingtoneApi28 {
    /** A ringing call's ringtone loops until it is stopped (API 28+). */
    fun configure(ringtone: Ringtone) { ringtone.isLooping = true }
}
