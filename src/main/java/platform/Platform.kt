@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_RECEIVER_TYPE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE", "EXPOSED_TYPE_PARAMETER_BOUND", "EXPOSED_SUPER_INTERFACE", "SEALED_INHERITOR_IN_DIFFERENT_MODULE", "SEALED_INHERITOR_IN_DIFFERENT_PACKAGE")

package platform

import androidx.compose.ui.semantics.SemanticsNode
import app.data.Group

/** The Android composition locals. */
object AndroidCompositionLocals_androidKt {
    val LocalContext get() = androidx.compose.ui.platform.LocalContext
}

/** Semantics node checks. */
object NodeChecks {
    /** Whether [node] is drawn: not transparent and not hidden. */
    fun isVisible(node: SemanticsNode): Boolean = !node.isTransparent && !node.config.contains(androidx.compose.ui.semantics.SemanticsProperties.HideFromAccessibility)
}

/**
 * The sort key of a group member: the owner (kind 4 of the compiler's merged key selectors) comes first.
 */
class KeySelector(private val kind: Int, private val group: Group) : (Int) -> Int {
    override fun invoke(userId: Int): Int = if (userId == group.ownerId) 0 else 1
}
