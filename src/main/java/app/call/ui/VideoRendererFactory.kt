/*
 * Builds the SurfaceViewRenderer for a view factory. It initialises the renderer on the shared EGL
 * context, sets aspect-fill scaling and the hardware scaler, and takes overlay z-order and
 * mirroring from the two flags. It then attaches the renderer as a sink of the video track and
 * stores it in slot 0 of statement.
 */
package app.call.ui

import android.content.Context
import livekit.org.webrtc.EglBase
import livekit.org.webrtc.RendererCommon
import livekit.org.webrtc.SurfaceViewRenderer
import livekit.org.webrtc.VideoTrack

internal class VideoRendererFactory(private val pluginInitializer: EglBase, private val paramName: Boolean, private val listener: Boolean, private val castedType: VideoTrack, private val statement: Array<SurfaceViewRenderer?>) : Function1<Context, SurfaceViewRenderer> {
    public override fun invoke(context: Context): SurfaceViewRenderer {
        val renderer = SurfaceViewRenderer(context)
        renderer.init(pluginInitializer.eglBaseContext, null)
        renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
        renderer.setEnableHardwareScaler(true)
        renderer.setZOrderMediaOverlay(paramName)
        renderer.setMirror(listener)
        // Frames from the track start reaching the renderer from this point on, after all settings
        // are applied.
        castedType.addSink(renderer)
        // Hand the created renderer back to the caller through the holder array
        statement[0] = renderer
        return renderer
    }
}
