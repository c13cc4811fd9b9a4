package app.core

import android.view.View
import android.view.inputmethod.InputMethodManager

/** A text field's input method and view (what CallSignalCollector kind 1 resets). */
class InputMethodHolder(val inputMethodManager: InputMethodManager, val inputView: View)
