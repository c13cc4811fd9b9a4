package vector

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp

/** Vector defaults. */
object VectorDefaults {
    val defaultFillType get() = DefaultFillType
}

/** A path builder ([mask] is the compiler's defaults mask). */
@Suppress("UNUSED_PARAMETER")
fun PathBuilder(mask: Int) = androidx.compose.ui.graphics.vector.PathBuilder()

/** ImageVector.Builder with sizes in dp given as floats. */
object VectorBuilder {
    @Suppress("UNUSED_PARAMETER")
    operator fun invoke(
        name: String, width: Float, height: Float, viewportWidth: Float, viewportHeight: Float, tintColor: Long,
        tintBlendMode: Int, autoMirror: Boolean, mask: Int,
    ) = ImageVector.Builder(name, width.dp, height.dp, viewportWidth, viewportHeight, autoMirror = autoMirror)

    /** Adds a path of [nodes] filled with [fill]. */
    fun addPath(builder: ImageVector.Builder, nodes: List<PathNode>, fill: Brush) = builder.addPath(nodes, fill = fill)
}
