package u0

import androidx.compose.ui.input.pointer.PointerInputChange

/** PointerInputChange's position as Java reads it: c(change) is the packed Offset. */
object q_2 {
    @JvmStatic
    fun c(change: PointerInputChange): Long = change.position.packedValue
}
