package app.call.ui

import androidx.compose.runtime.Composer

/** The group call ring dialog. [onJoin] takes the video flag. */
object GroupCallRingDialog {
    fun Content(onJoin: (Any?) -> Any?, composer: Composer, changed: Int) {
    }
}
