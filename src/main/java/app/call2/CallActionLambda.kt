/*
 * Packs thirteen small callbacks into one Function1; each branch reads the runtime argument p1 and
 * casts the captured e and f to the types it needs, so a mismatched d, e and f pairing throws
 * ClassCastException. The branches build JSON signalling payloads for ICE candidates and SDP,
 * return updated ChatState copies for a received message, a load error or a failed send, build
 * disposal results for video renderers and a lifecycle observer, gate joining a group call, and
 * write UI state from a text layout or a drag offset.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.call2

import androidx.lifecycle.u_2
import app.call.ui.GroupCallJoinAction
import app.call.ui.GroupChatKey
import app.call.ui.LifecycleObserverAdapter
import app.call3.GroupCallPhase
import app.call3.CallState
import app.data.ChatState
import app.data.Message
import app.data.PendingMessage
import app.data.SessionManager
import app.data.User
import kotlinx.coroutines.Job
import com.selletor.app.ui.MainActivity
import dispatch.HandlerExecutor
import app.api.DisposableEffectResult
import events.LifecycleEventHandler
import geometry.Offset
import io.livekit.android.renderer.TextureViewRenderer
import json.JsonBuilder
import livekit.org.webrtc.IceCandidate
import livekit.org.webrtc.SessionDescription
import livekit.org.webrtc.SurfaceViewRenderer
import livekit.org.webrtc.VideoTrack
import runtime.DisposableEffectScope
import runtime.FloatState
import runtime.MutableState
import app.AppServices
import tasks.ScheduledTask

/**
 * Набор небольших лямбд; [d] выбирает ветку в [invoke], [e] и [f] — захваченные значения.
 */
class CallActionLambda(@JvmField val e: Any?, @JvmField val d: Int, @JvmField val f: Any?) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun `invoke`(p1: Any?): Any? {
        when (d) {
            // Branch 0 ignores p1 and only cancels the captured job.
            0 -> {
                (e as Job).cancel(null)
                return Unit
            }
            1 -> {
                val builder = p1 as JsonBuilder
                AppServices.putString(builder, "callId", e as String)
                // callId goes on the builder passed in, while the candidate's mid, line index and
                // SDP text are nested as a separate object under "candidate".
                val candidateJson = JsonBuilder()
                val candidate = f as IceCandidate
                AppServices.putString(candidateJson, "sdpMid", candidate.sdpMid)
                AppServices.putNumber(candidateJson, "sdpMLineIndex", candidate.sdpMLineIndex)
                AppServices.putString(candidateJson, "candidate", candidate.sdp)
                builder.put("candidate", candidateJson.build())
                return Unit
            }
            2 -> {
                val builder = p1 as JsonBuilder
                // Both values come from the captured objects, so p1 serves only as the builder to
                // write into.
                AppServices.putString(builder, "callId", (e as CallState).callId)
                AppServices.putString(builder, "sdp", (f as SessionDescription).description)
                return Unit
            }
            3 -> {
                val state = p1 as ChatState
                val msg = f as Message
                var list = state.messages
                // сообщение добавляется, только если его ещё нет в списке
                if (list.none { v1 -> v1.id == msg.id }) {
                    val req = listOf(msg)
                    // appendMessages receives the single message as a list; if the id is already
                    // present the list stays as is, so a repeated delivery adds nothing.
                    list = (e as SessionManager).appendMessages(list, req)
                }
                // Entries with a null clientId are never removed, even when msg.clientId is also
                // null; only an exact non-null match is dropped.
                val remaining = state.pending.filterNot { p -> p.clientId != null && p.clientId == msg.clientId }
                return state.copy(messages = list, pending = remaining)
            }
            4 -> {
                val state = p1 as ChatState
                // When the exception has no message, a string resource from the session manager's
                // app is used instead; loading is cleared either way.
                val message = (e as Exception).message ?: (f as SessionManager).app.getString(2131361920)
                return state.copy(loading = false, error = message)
            }
            5 -> {
                val state = p1 as ChatState
                val clientId = e as String
                // Only entries with the captured clientId are marked failed with error f; an
                // unknown id leaves every entry as it was.
                val updated = state.pending.map { lhs ->
                    if (lhs.clientId == clientId) {
                        lhs.copy(failed = true, error = f as String)
                    } else lhs
                }
                return state.copy(pending = updated)
            }
            6 -> {
                val scope = p1 as DisposableEffectScope
                val track = f as VideoTrack
                val renderers = e as Array<SurfaceViewRenderer>
                return DisposableEffectResult(renderers, scope, track, 5)
            }
            7 -> {
                val observer = LifecycleObserverAdapter(0, f as LifecycleEventHandler)
                val owner = e as u_2
                owner.c().a(observer)
                return DisposableEffectResult(owner, 7, observer)
            }
            8 -> {
                val scope = p1 as DisposableEffectScope
                val renderers = e as Array<TextureViewRenderer>
                val track = f as io.livekit.android.room.track.VideoTrack
                return DisposableEffectResult(renderers, scope, track, 8)
            }
            9 -> {
                val booleanValue = p1 as Boolean
                val chatId = (f as GroupChatKey).chatId
                val activity = e as MainActivity
                val calls = AppServices.calls
                // Any active call from AppServices.calls blocks the join and shows the busy notice
                // before group call state is checked.
                if (calls.isCallActive()) {
                    activity.showCallBusy()
                } else {
                    val cur = AppServices.groupCalls.state.value
                    // Joining needs no active group call and a phase other than Incoming. An
                    // unknown user is allowed; a known user must have canCall.
                    if (!AppServices.groupCalls.isActive() && cur.phase != GroupCallPhase.Incoming) {
                        val stateValue = AppServices.repo.currentUser.value as User?
                        if (stateValue == null || stateValue.canCall) {
                            // booleanValue is passed both into the join action and as the second
                            // argument.
                            activity.requestPermissionsThen(
                                GroupCallJoinAction(chatId, 1, booleanValue), booleanValue
                            )
                        }
                    } else if (cur.chatId != chatId) {
                        // This is reached when a group call is active or incoming: for the same
                        // chat nothing happens, and only a different chatId gets the busy notice.
                        activity.showCallBusy()
                    }
                }
                return Unit
            }
            10 -> {
                val layout = p1 as text.TextLayout
                // Overflow is recorded only while e is false; once it turns true, later layouts
                // leave f unchanged.
                if (!(e as MutableState<Boolean>).value) {
                    (f as MutableState<Boolean?>).value = layout.hasOverflow()
                }
                return Unit
            }
            11 -> {
                // x is divided by the captured float and clamped, e.g. x 150 over 300 gives 0.5, x
                // 450 gives 1.0 and x -20 gives 0.0.
                val ratio = (Offset.getX((p1 as Offset).packedValue) / (e as FloatState).floatValue).coerceIn(0.0f, 1.0f)
                (f as MutableState<Float>).value = ratio
                return Unit
            }
            else -> {
                (e as HandlerExecutor).handler.removeCallbacks(f as ScheduledTask)
                // Any d outside 0 to 11 takes the else branch, which removes the captured task
                // from the executor's handler.
                return Unit
            }
        }
    }
}
