package O0

import androidx.compose.ui.text.font.FontWeight

/** FontWeight.Companion's constants the app's code reaches as O0.k_2. */
object k_2 {
    /** SemiBold. */
    @JvmField val g: FontWeight = FontWeight.SemiBold

    /** Medium. */
    @JvmField val h: FontWeight = FontWeight.Medium
}
