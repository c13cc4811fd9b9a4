/*
 * Serves two jobs chosen by kind. Kind 0 fills a lazy grid from the target list, keying each
 * participant by its hashCode. Any other kind sets mirroring on a TextureViewRenderer.
 */
package app.call.ui

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import io.livekit.android.renderer.TextureViewRenderer

class GridOrMirrorAction(
    private val kind: Int,
    private val target: Any,
    private val mirror: Boolean
) : (Any) -> Unit {
    override fun invoke(o: Any) {
        when (kind) {
            0 -> {
                val items = target as List<*>
                (o as LazyGridScope).items(items, key = { it.hashCode() }) { ParticipantItem(it, mirror) }
            }
            else -> {
                val renderer = o as TextureViewRenderer
                val ref = target as Array<TextureViewRenderer?>
                // Identity comparison: mirroring is applied only when the argument is the same
                // renderer instance held in the one-slot array. If the slot is null or holds
                // another renderer, nothing happens.
                if (ref[0] === renderer) {
                    renderer.setMirror(mirror)
                }
            }
        }
    }
}
