package layout

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates

/** Bounds of layout coordinates. */
object CoordinateHelpers {
    /** The local bounds of [coordinates]: from the origin to its size. */
    fun boundsOf(coordinates: LayoutCoordinates): Rect =
        Rect(0f, 0f, coordinates.size.width.toFloat(), coordinates.size.height.toFloat())
}

/** Composition locals of layout. */
object LayoutLocals {
    @Suppress("UNCHECKED_CAST")
    val pinnableContainer: ProvidableCompositionLocal<Any?>
        get() = androidx.compose.ui.layout.LocalPinnableContainer as ProvidableCompositionLocal<Any?>
}
