/*
 * Kind 0 stamps the hover time and posts the view's hover runnable after a hover move or enter
 * event; other kinds return GestureView.resolveTarget for the view.
 */
package app.call

import android.os.SystemClock
import android.view.MotionEvent

class MotionEventAction(val view: GestureView, val kind: Int) : kotlin.jvm.internal.Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? = if (kind == 0) {
        val e = view
        val lowEvent = e.lastEvent
        val lowAction = lowEvent?.actionMasked
        if (lowAction == MotionEvent.ACTION_HOVER_MOVE || lowAction == MotionEvent.ACTION_HOVER_ENTER) { e.lastHoverTime = SystemClock.uptimeMillis(); e.post(e.hoverRunnable) }; Unit
    } else GestureView.resolveTarget(view)
}
