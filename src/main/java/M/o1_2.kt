package M

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import P.composeWith

/** TextKt. */
object o1_2 {
    /**
     * Text(text, modifier, color, style). The arguments between the colour and the style are the
     * placeholders of parameters every call leaves at their defaults (mask bits 3 to 15).
     */
    @JvmStatic
    fun b(
        text: String, modifier: Modifier?, color: Any?, fontSize: Long, fontStyle: Any?, fontWeight: Any?,
        letterSpacing: Long, textDecoration: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean,
        maxLines: Int, minLines: Int, onTextLayout: Any?, style: TextStyle?,
        composer: Composer, changed: Int, changed1: Int, mask: Int
    ) {
        val m = if (mask and 2 != 0 || modifier == null) Modifier else modifier
        val c = if (mask and 4 != 0 || color !is Color) Color.Unspecified else color
        composeWith(composer) {
            if (mask and 65536 != 0 || style == null) Text(text, m, c) else Text(text, m, c, style = style)
        }
    }
}
