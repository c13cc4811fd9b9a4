/*
 * Exposes four Compose Alignment constants as static JVM fields: two for both axes, two vertical.
 */
package b0

import androidx.compose.ui.Alignment

/** Alignment.Companion constants. */
object b_2 {
    @JvmField val d: Alignment = Alignment.TopStart
    @JvmField val h: Alignment = Alignment.Center
    @JvmField val n: Alignment.Vertical = Alignment.CenterVertically
    @JvmField val o: Alignment.Vertical = Alignment.Top
}
