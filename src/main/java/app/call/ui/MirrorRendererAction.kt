/*
 * Applies one fixed mirror flag to each WebRTC surface renderer it receives.
 */
package app.call.ui

import livekit.org.webrtc.SurfaceViewRenderer

class MirrorRendererAction(
    private val mirror: Boolean
) : (SurfaceViewRenderer) -> Unit {
    override fun invoke(renderer: SurfaceViewRenderer): Unit {
        renderer.setMirror(this.mirror)
    }
}
