package app.call.ui.keyboard

import android.view.View

/** The view whose window hides the soft keyboard (androidx's SoftwareKeyboardControllerCompat holds the same). */
class ServerConfig(val view: View)
