/*
 * One class serves two callbacks, chosen by which constructor set kind. Built with a CallTarget,
 * it handles a permission result: true starts voice recording for that target, and false shows a
 * long toast. Built with a track and a one-slot array, it takes a Context and creates a
 * TextureViewRenderer. If the current group call room can initialize that renderer, it also
 * configures it, attaches the track and stores it in target[0].
 */
package app.call.ui

import android.content.Context
import android.widget.Toast
import app.calls.CallTarget
import app.call.ui2.CallUiHelpers
import app.util.AppServices
import io.livekit.android.renderer.TextureViewRenderer
import io.livekit.android.room.track.VideoTrack
import livekit.org.webrtc.RendererCommon

@Suppress("MemberVisibilityCanBePrivate")
internal class VideoRendererAction : Function1<Any?, Any?> {
    private var kind: Int = 0
    private var context: Context? = null
    private var group: CallTarget? = null
    private var flag: Boolean = false
    private var source: VideoTrack? = null
    private var target: Array<TextureViewRenderer?>? = null
    private var mirror: Boolean = false

    constructor(group: CallTarget, context: Context, flag: Boolean) {
        this.kind = 0
        this.context = context
        this.group = group
        this.flag = flag
    }

    constructor(mirror: Boolean, target: Array<TextureViewRenderer?>, source: VideoTrack) {
        this.kind = 1
        this.mirror = mirror
        this.target = target
        this.source = source
    }

    /**
     * Each branch casts value to the type its constructor expects. A kind 0 instance given a
     * non-Boolean, or a kind 1 instance given a non-Context, throws ClassCastException.
     */
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                val granted = value as Boolean
                val appContext = context!!
                if (granted) {
                    CallUiHelpers.startVoiceRecording(
                        group!!,
                        appContext,
                        flag,
                    )
                } else {
                    Toast.makeText(
                        appContext,
                        R.string.call_voice_record_permission_required,
                        Toast.LENGTH_LONG,
                    ).show()
                }
                Unit
            }

            else -> {
                val track = source as VideoTrack
                val ctx = value as Context
                val renderer = TextureViewRenderer(ctx)
                val room = AppServices.groupCalls.room
                // Initialization counts as failed when there is no room or initVideoRenderer
                // throws. The renderer is still returned in that case, but it is left
                // unconfigured, gets no track and is not stored in target.
                val initialized = room != null && runCatching {
                    room.initVideoRenderer(renderer)
                }.isSuccess
                if (initialized) {
                    renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
                    renderer.setEnableHardwareScaler(true)
                    renderer.setMirror(mirror)
                    // An exception from addRenderer is caught and dropped, so the renderer is
                    // still stored in target and returned.
                    runCatching {
                        track.addRenderer(renderer)
                    }
                    target!![0] = renderer
                }
                renderer
            }
        }
    }
}
