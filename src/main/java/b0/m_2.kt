/*
 * Exposes the empty Modifier as a static JVM field for chaining.
 */
package b0

import androidx.compose.ui.Modifier

/** Modifier.Companion. */
object m_2 {
    @JvmField
    val a: Modifier = Modifier
}
