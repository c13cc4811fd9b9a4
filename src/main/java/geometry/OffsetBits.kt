package geometry

import androidx.compose.ui.geometry.Offset

/** The coordinates of an Offset packed in a Long. */
object OffsetBits {
    fun xOf(offset: Offset): Float = offset.x
    fun yOf(offset: Offset): Float = offset.y
}
