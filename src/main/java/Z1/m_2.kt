/*
 * Exposes Modifier.alpha as a static function that takes the modifier first.
 */
package Z1

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

/** AlphaKt. */
object m_2 {
    @JvmStatic
    fun g(modifier: Modifier, alpha: Float): Modifier = modifier.alpha(alpha)
}
