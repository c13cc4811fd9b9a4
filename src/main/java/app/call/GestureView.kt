package app.call

import android.content.Context
import android.view.MotionEvent
import android.view.View

/**
 * A view that keeps its last hover event and, after a layout moves things under a resting mouse pointer, sends it
 * again as a hover move (MotionEventAction kind 0 posts [hoverRunnable]), so hover state follows the new layout.
 */
open class GestureView(context: Context) : View(context) {
    /** The last hover event seen, a copy owned by this view. */
    var lastEvent: MotionEvent? = null
    /** When the layout changed under the hover, the time the re-sent event carries. */
    var lastHoverTime = 0L

    /** Sends the last hover enter/move again as a hover move at [lastHoverTime]. */
    val hoverRunnable: Runnable = object : Runnable {
        override fun run() {
            removeCallbacks(this)
            val e = lastEvent ?: return
            val action = e.actionMasked
            if (action != MotionEvent.ACTION_HOVER_ENTER && action != MotionEvent.ACTION_HOVER_MOVE) return
            val moved = MotionEvent.obtain(e.downTime, lastHoverTime, MotionEvent.ACTION_HOVER_MOVE, e.x, e.y, e.metaState)
            moved.source = e.source
            dispatchHoverEvent(moved)
            moved.recycle()
        }
    }

    override fun dispatchHoverEvent(event: MotionEvent): Boolean {
        lastEvent?.recycle()
        lastEvent = MotionEvent.obtain(event)
        return super.dispatchHoverEvent(event)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        MotionEventAction(this, 0).invoke()
    }

    companion object {
        /** The view that holds focus within [view] (itself or a descendant), or null. */
        @JvmStatic
        fun resolveTarget(view: GestureView): View? = view.findFocus()
    }
}
