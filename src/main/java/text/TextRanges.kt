@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package text

import androidx.compose.ui.text.TextRange

/** Text ranges. */
object TextRanges {
    /** The empty range at 0, packed. */
    val zero: Long get() = TextRange.Zero.packedValue
}
