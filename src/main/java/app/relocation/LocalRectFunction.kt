package app.relocation

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

/** Callable reference to the node's local-rect computation for a child. */
class LocalRectFunction(
    val node: BringIntoViewResponderNode,
    val coordinates: LayoutCoordinates,
    val boundsProvider: () -> Rect?
) : FunctionReferenceImpl(0, Intrinsics.Kotlin::class.java, "localRect", "bringChildIntoView\$localRect(Landroidx/compose/foundation/relocation/BringIntoViewResponderNode;Landroidx/compose/ui/layout/LayoutCoordinates;Lkotlin/jvm/functions/Function0;)Landroidx/compose/ui/geometry/Rect;", 0),
    () -> Rect? {
    /**
     * Each call recomputes the rect, so two calls can return different bounds.
     */
    override fun invoke(): Rect? = BringIntoViewResponderNode.localRect(node, coordinates, boundsProvider)
}
