package app.call

import androidx.compose.ui.platform.SoftwareKeyboardController

/** Compose's soft-keyboard controller of a text field; release hides the keyboard it showed. */
class Controller(private val keyboard: SoftwareKeyboardController) : ControllerHandle {
    fun release() = keyboard.hide()
}
