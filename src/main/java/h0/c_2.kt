package h0

import androidx.compose.ui.geometry.Offset

/** Offset, read from Java: d(packed) is the x of the packed offset. */
object c_2 {
    @JvmStatic
    fun d(packed: Long): Float = Offset(packed).x
}
