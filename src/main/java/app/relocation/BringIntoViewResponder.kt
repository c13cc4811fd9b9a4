package app.relocation

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.node.findNearestAncestor
import androidx.compose.ui.node.requireLayoutCoordinates
import kotlinx.coroutines.CoroutineScope

/** Forwards the request to the nearest relocation parent of the node. */
class BringIntoViewResponder(
    val node: BringIntoViewResponderNode,
    val bounds: () -> Rect?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val current: Modifier.Node = node

        // A detached node does nothing, and the returned job completes without a request.
        if (current.isAttached) {
            // Without an ancestor responder, fall back to the default parent.
            val parent: RelocationParent? = if (current.node.isAttached) {
                current.findNearestAncestor(BringIntoViewResponderNode.TraverseKey) as RelocationParent?
                    ?: DefaultRelocationParent(current)
            } else {
                null
            }

            if (parent != null) {
                val coordinates = current.requireLayoutCoordinates()

                // The parent receives the coordinates and the bounds lambda, not a fixed rect.
                parent.bringChildIntoView(coordinates, bounds)
            }
        }
    }
}
