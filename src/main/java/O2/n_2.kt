/*
 * Wraps Compose's PathBuilder so vector icon code can append path commands through short methods
 * and then read the collected nodes from d.
 */
package O2

import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode

/** PathBuilder; the constructor argument is the merged class's id. */
class n_2(classId: Int) {
    /**
     * Each instance owns one builder. Commands are appended in call order, so the order of calls
     * makes the path.
     */
    private val path = PathBuilder()

    /** The nodes built so far. */
    val d: List<PathNode> get() = path.nodes

    /**
     * Absolute move, which starts a new subpath.
     */
    fun k(x: Float, y: Float) { path.moveTo(x, y) }
    fun p(y: Float) { path.verticalLineTo(y) }
    fun h(dx: Float) { path.horizontalLineToRelative(dx) }
    fun q(dy: Float) { path.verticalLineToRelative(dy) }
    fun g(x: Float) { path.horizontalLineTo(x) }
    fun j(dx: Float, dy: Float) { path.lineToRelative(dx, dy) }
    fun f(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float) { path.curveToRelative(dx1, dy1, dx2, dy2, dx3, dy3) }
    fun m(dx1: Float, dy1: Float, dx2: Float, dy2: Float) { path.reflectiveCurveToRelative(dx1, dy1, dx2, dy2) }
    fun l(x1: Float, y1: Float, x2: Float, y2: Float) { path.reflectiveCurveTo(x1, y1, x2, y2) }
    /**
     * Closes the current subpath back to its starting point.
     */
    fun d() { path.close() }
}
