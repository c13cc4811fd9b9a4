package app.animation

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Text styles of the app's headers: a name line and a caption under it. */
data class AppTypography(val bodyStyle: TextStyle, val captionStyle: TextStyle)

val LocalAppTypography = staticCompositionLocalOf {
    AppTypography(TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold), TextStyle(fontSize = 13.sp))
}
