package app.call.ui

import androidx.compose.runtime.Composer

/** The incoming one-to-one call dialog; the calls issue draws it. [onAnswer] takes the video flag. */
object OperationDialog {
    fun Content(onAnswer: (Any?) -> Any?, composer: Composer, changed: Int) {
    }
}
