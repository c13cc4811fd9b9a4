package app.api

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * What an effect undoes when it leaves the composition: kind 5 takes renderer 0 off a WebRTC video track, kind 8 off a
 * LiveKit video track, kind 7 removes the observer from the owner's lifecycle.
 */
class DisposableEffectResult private constructor(
    private val kind: Int, private val a: Any?, private val b: Any?,
) : androidx.compose.runtime.DisposableEffectResult {
    constructor(renderers: Array<*>, scope: Any?, track: Any?, kind: Int) : this(kind, renderers, track)
    constructor(owner: LifecycleOwner, kind: Int, observer: LifecycleObserver) : this(kind, owner, observer)

    override fun dispose() {
        when (kind) {
            7 -> (a as LifecycleOwner).lifecycle.removeObserver(b as LifecycleObserver)
            5 -> ((a as Array<*>)[0] as? livekit.org.webrtc.SurfaceViewRenderer)?.let { (b as livekit.org.webrtc.VideoTrack).removeSink(it) }
            else -> ((a as Array<*>)[0] as? io.livekit.android.renderer.TextureViewRenderer)?.let {
                (b as io.livekit.android.room.track.VideoTrack).removeRenderer(it)
            }
        }
    }
}
