/*
 * Rebuilds Constraints from its packed Long on every call and reads one of its four bounds.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package units

import androidx.compose.ui.unit.Constraints

/** The bounds of packed Constraints. */
object ConstraintValues {
    fun minWidth(constraints: Long) = Constraints(constraints).minWidth
    /**
     * Returns Constraints.Infinity when the width has no upper bound.
     */
    fun maxWidth(constraints: Long) = Constraints(constraints).maxWidth
    fun minHeight(constraints: Long) = Constraints(constraints).minHeight
    fun maxHeight(constraints: Long) = Constraints(constraints).maxHeight
}
