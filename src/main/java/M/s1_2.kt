@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package M

import androidx.compose.material3.LocalTypography

/** TypographyKt. */
object s1_2 {
    /** LocalTypography. */
    @JvmField
    val a = LocalTypography
}
