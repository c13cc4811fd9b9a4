package scrolling

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.unit.IntRect

/** A visible node that scrolls vertically, [depth] scrollable ancestors deep. */
class ScrollableNode(val node: SemanticsNode, val depth: Int, val viewportBounds: IntRect, val coordinates: LayoutCoordinates)

/** Receives each scrollable node found. */
typealias NodeCallback = (ScrollableNode) -> Unit
