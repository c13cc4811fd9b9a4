/*
 * Exposes ComposeUiNode's node constructor and property setters, each cast to one setter type that
 * takes Any?. Callers can then build a layout node and apply its measure policy, composition
 * locals, key hash and modifier through a single signature.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_RECEIVER_TYPE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE", "EXPOSED_TYPE_PARAMETER_BOUND", "EXPOSED_SUPER_INTERFACE", "SEALED_INHERITOR_IN_DIFFERENT_MODULE", "SEALED_INHERITOR_IN_DIFFERENT_PACKAGE")

package uinode

import androidx.compose.ui.node.ComposeUiNode

/** The constructor of a layout node. */
typealias NodeConstructor = () -> ComposeUiNode

/** A setter of a layout node's property. */
typealias NodeSetter = ComposeUiNode.(Any?) -> Unit

/** The layout node's constructor and setters. */
@Suppress("UNCHECKED_CAST")
object NodeSetters {
    val factory: NodeConstructor get() = ComposeUiNode.Constructor
    /**
     * Each setter still expects its own value type, here a MeasurePolicy. The cast only widens the
     * declared parameter, so the caller must pass a matching value.
     */
    val setMeasurePolicy: NodeSetter get() = ComposeUiNode.SetMeasurePolicy as NodeSetter
    val setLocalMap: NodeSetter get() = ComposeUiNode.SetResolvedCompositionLocals as NodeSetter
    val setKeyHash: NodeSetter get() = ComposeUiNode.SetCompositeKeyHash as NodeSetter
    val setModifier: NodeSetter get() = ComposeUiNode.SetModifier as NodeSetter
}
