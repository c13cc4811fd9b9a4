package app.call.ui

import androidx.compose.runtime.Composer

/** The incoming one-to-one call dialog. [onAnswer] takes the video flag. */
object IncomingCallDialog {
    fun Content(onAnswer: (Any?) -> Any?, composer: Composer, changed: Int) {
    }
}
