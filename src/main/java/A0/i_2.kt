/*
 * Exposes the ComposeUiNode companion's node constructor and setters as plain static values. Each
 * setter is recast to take an untyped receiver, so it fits d_2.T's block, which applies it to the
 * node being built.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package A0

import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode

/** ComposeUiNode.Companion: the node factory and setters an inlined Layout uses. */
object i_2 {
    /**
     * Each invocation creates a new layout node.
     */
    @JvmField val b: () -> Any = ComposeUiNode.Constructor
    /**
     * The cast changes only the static receiver type. The lambda object is still the companion's
     * own setter.
     */
    @JvmField val c = ComposeUiNode.SetModifier as Any.(Modifier) -> Unit
    @JvmField val d = ComposeUiNode.SetResolvedCompositionLocals as Any.(CompositionLocalMap) -> Unit
    @JvmField val e = ComposeUiNode.SetMeasurePolicy as Any.(MeasurePolicy) -> Unit
    @JvmField val f = ComposeUiNode.SetCompositeKeyHash as Any.(Int) -> Unit
}
