@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package x

import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.ui.Modifier

/** RowScope weight modifier. */
object S_2 {
    /** Modifier.weight(1f, fill = true) in a Row. */
    @JvmStatic
    fun a(): Modifier = with(RowScopeInstance) { Modifier.weight(1f, true) }
}
