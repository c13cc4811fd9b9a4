// Stand-in for LiveKit's io.livekit.android.renderer.TextureViewRenderer: a plain View that keeps its renderer settings and draws no frames.
package io.livekit.android.renderer

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import livekit.org.webrtc.EglBase
import livekit.org.webrtc.RendererCommon
import livekit.org.webrtc.VideoSink

open class TextureViewRenderer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs), VideoSink {
    private var initialized = false
    private var mirror = false
    private var enableHardwareScaler = false
    private var scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED

    init {
        setBackgroundColor(Color.BLACK)
    }

    /**
     * sharedContext and rendererEvents are ignored: no EGL setup happens, and no first-frame or
     * resolution callback ever fires, unlike LiveKit's renderer.
     */
    fun init(sharedContext: EglBase.Context?, rendererEvents: RendererCommon.RendererEvents?) {
        check(!initialized) { "Already initialized" }
        initialized = true
    }

    fun release() {
        initialized = false
    }

    fun setMirror(mirror: Boolean) {
        this.mirror = mirror
    }

    fun setScalingType(scalingType: RendererCommon.ScalingType) {
        this.scalingType = scalingType
    }

    fun setEnableHardwareScaler(enabled: Boolean) {
        enableHardwareScaler = enabled
    }
}
