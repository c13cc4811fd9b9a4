/*
 * Lets a caller that holds its own composer draw Material 3's Icon, and settles the defaulted
 * modifier before the call.
 */
package M

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import P.composeWith

/** IconKt. */
object j0_2 {
    /** Icon(imageVector, description, modifier, tint); mask bit 2 leaves the modifier out. */
    @JvmStatic
    fun a(icon: ImageVector, description: String?, modifier: Modifier?, tint: Color, composer: Composer, changed: Int, mask: Int) {
        // Mask value 4 is that modifier's default bit. Either a set bit or a null modifier gives
        // the empty Modifier.
        val m = if (mask and 4 != 0 || modifier == null) Modifier else modifier
        composeWith(composer) { Icon(icon, description, m, tint) }
    }
}
