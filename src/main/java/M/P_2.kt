@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package M

import androidx.compose.material3.LocalColorScheme

/** ColorSchemeKt. */
object P_2 {
    /** LocalColorScheme. */
    @JvmField
    val a = LocalColorScheme
}
