@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.relocation

import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.collection.mutableVectorOf
import androidx.compose.ui.geometry.Rect
import support.BringIntoViewSupport

class RequesterRegistry {

    // The requester nodes currently attached to this registry.
    @JvmField
    val requesters: MutableVector<RequesterNode> = mutableVectorOf()

    // Asks every registered requester, in order, to bring [dest] into view.
    suspend fun dispatchAll(dest: Rect?) {
        val requesters = this.requesters
        // Only the first size slots of content hold requesters; the backing array can be longer.
        val size = requesters.size
        // An empty registry dispatches nothing.
        if (size <= 0) return
        val elements = requesters.content
        var i = 0
        do {
            BringIntoViewSupport.runIfEnabled(elements[i] as RequesterNode, dest)
        } while (++i < size)
    }
}
