package O0

import androidx.compose.ui.text.font.FontWeight

/** androidx.compose.ui.text.font.FontWeight's companion constants under their obfuscated names. */
object k_2 {
    @JvmField val g: FontWeight = FontWeight.SemiBold
    @JvmField val h: FontWeight = FontWeight.Medium
}
