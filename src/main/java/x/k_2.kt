/*
 * Exposes Compose's start-aligned horizontal arrangement as a static JVM field.
 */
package x

import androidx.compose.foundation.layout.Arrangement

/** Arrangement. */
object k_2 {
    @JvmField
    val a: Arrangement.Horizontal = Arrangement.Start
}
