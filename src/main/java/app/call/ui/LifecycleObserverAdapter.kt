package app.call.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Kind 0 expects target to be a Stoppable. Any other kind expects the SessionManager, and a wrong type
 * throws on the cast.
 */
class LifecycleObserverAdapter(private val kind: Int, private val target: Any) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                if (event == Lifecycle.Event.ON_STOP) (target as app.voice.Stoppable).stop()
            }
            else -> {
                val r = target as app.data.SessionManager
                // active is true only between ON_START and ON_STOP. Other events leave it
                // unchanged.
                if (event == Lifecycle.Event.ON_START) r.active = true
                else if (event == Lifecycle.Event.ON_STOP) r.active = false
            }
        }
    }
}
