package app.animation

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** Colours the app's rows use beside the Material scheme. */
data class ExtendedColors(val textSecondary: Color, val divider: Color)

/** The extended colours of the app's light scheme. */
val LocalExtendedColors = staticCompositionLocalOf { ExtendedColors(Color(0xFF5A6B7E), Color(0xFFD6DCE3)) }
