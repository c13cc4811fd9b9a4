package app.call.ui

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import app.data.ChatTheme
import kotlinx.coroutines.CoroutineScope

/** Labels drawn over a chat wallpaper: a dark translucent chip with white text. */
internal val ThemedLabelBackground = Color(0x66000000)
internal val ThemedLabelText = Color.White

/** Loads the wallpaper pattern of [theme] into [state]. */
@Suppress("UNCHECKED_CAST")
internal suspend fun CoroutineScope.loadThemePattern(theme: ChatTheme?, state: MutableState<Bitmap?>) =
    ThemeStateCoroutine(theme, state as MutableState<Any?>).invoke(this)
