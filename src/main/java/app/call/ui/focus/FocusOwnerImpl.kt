package app.call.ui.focus

import androidx.compose.ui.focus.FocusManager
import app.call.ui.FocusHolder

/** Clears focus through Compose's FocusManager (compose's own FocusOwnerImpl.clearFocus has a JVM name Java can't call). */
class FocusOwnerImpl(private val focusManager: FocusManager) : FocusHolder {
    /** direction is a FocusDirection value (8 = Exit); focus leaves the composition whichever is given. */
    fun clearFocus(direction: Int, force: Boolean, refreshFocusEvents: Boolean): Boolean {
        focusManager.clearFocus(force)
        return true
    }
}
