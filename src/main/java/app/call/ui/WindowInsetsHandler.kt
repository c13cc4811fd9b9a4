package app.call.ui

import android.view.Window
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.call.ui.keyboard.ServerConfig

/** Hides the soft keyboard through the window's insets controller; WindowInsetsControllerCompat picks the API level's way. */
abstract class WindowInsetsHandler(private val window: Window, private val host: ServerConfig) {
    fun apply() = WindowInsetsControllerCompat(window, host.view).hide(WindowInsetsCompat.Type.ime())
}

class WindowInsetsApi35(window: Window, host: ServerConfig) : WindowInsetsHandler(window, host)

class WindowInsetsApi30(window: Window, host: ServerConfig) : WindowInsetsHandler(window, host)

class WindowInsetsApi21(window: Window, host: ServerConfig) : WindowInsetsHandler(window, host)
