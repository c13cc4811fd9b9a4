package i0

import androidx.compose.ui.graphics.Color

/** Color.Companion constants. */
object v {
    val b: Color get() = Color.Black
    val f: Color get() = Color.Transparent
    val g: Color get() = Color.Unspecified
}
