package M

import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import P.composeWith

/** IconButtonKt and ButtonKt. */
object L0_2 {
    /**
     * IconButton(onClick, modifier, enabled, colors, content); mask bits 1, 2, 3 leave the
     * modifier, enabled flag and colours at their defaults.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun e(
        onClick: () -> Any?, modifier: Modifier?, enabled: Boolean, colors: IconButtonColors?, content: Any,
        composer: Composer, changed: Int, mask: Int
    ) {
        val m = if (mask and 2 != 0 || modifier == null) Modifier else modifier
        val on = if (mask and 4 != 0) true else enabled
        composeWith(composer) {
            IconButton(
                onClick = { onClick() }, modifier = m, enabled = on,
                colors = if (mask and 8 != 0 || colors == null) IconButtonDefaults.iconButtonColors() else colors,
                content = content as @Composable () -> Unit
            )
        }
    }
}
