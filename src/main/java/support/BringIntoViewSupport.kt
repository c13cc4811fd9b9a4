package support

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.relocation.bringIntoView

/** Bring-into-view requests sent from a requester node to its scrollable parents. */
object BringIntoViewSupport {
    /** Brings [rect] of an attached [node] (its whole bounds when null) into view; a detached node asks nothing. */
    suspend fun runIfEnabled(node: Modifier.Node, rect: Rect?) {
        if (node.isAttached) node.bringIntoView { rect }
    }
}
