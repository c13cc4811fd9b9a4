package app.core

import android.view.View
import android.view.inputmethod.InputMethodManager

object ViewEffects {
    /** Restarts the input method on the view. */
    fun resetInputMethod(imm: InputMethodManager, view: View) = imm.restartInput(view)
}
