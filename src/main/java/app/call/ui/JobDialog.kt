package app.call.ui

import androidx.compose.runtime.Composer

/** The group call ring dialog; the group calls issue draws it. [onJoin] takes the video flag. */
object JobDialog {
    fun Content(onJoin: (Any?) -> Any?, composer: Composer, changed: Int) {
    }
}
