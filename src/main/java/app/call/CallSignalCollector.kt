/*
 * Acts as a single flow collector whose behaviour is picked by kind, casting target to the
 * receiver that kind expects and value to the matching element type. Kind 0 stores a numeric level
 * in a LevelMeter, kind 1 resets the input method of a held view on Android 14 and later, kind 2
 * applies call signaling JSON messages to a CallManager, and kind 3 passes JSON to a
 * SessionManager. Kind 4 keeps a live list of ongoing hover, focus and press interactions, kind 5
 * captures one value and aborts collection, and other kinds forward non-null values to the wrapped
 * collector. A mismatched target or value type fails at the cast with ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.call

import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Vibrator
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.call3.CallPhase
import app.call3.CallIdAction
import app.call3.CallManager
import app.call3.CallState
import app.compat.RingtoneApi28
import app.core.InputMethodHolder as TaggedHolder
import app.core.ViewEffects
import app.data.SessionManager
import app.data.EventLog
import app.call3.ApiHelper
import app.call3.events
import com.selletor.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import livekit.org.webrtc.IceCandidate
import kotlin.jvm.internal.Ref

class CallSignalCollector(val kind: Int, val target: Any) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val level = (value as Number).toFloat()
                (target as LevelMeter).level.set(level)
            }
            // The emitted value is ignored here; each emission triggers the reset, and below
            // UPSIDE_DOWN_CAKE an emission does nothing.
            1 -> {
                val h = target as TaggedHolder
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    val imm = h.inputMethodManager
                    val view = h.inputView as android.view.View
                    ViewEffects.resetInputMethod(imm, view)
                }
            }
            2 -> {
                val e = value as JsonObject
                val m = target as CallManager
                // Messages without a string type are dropped; callId may be null, and the later
                // callId checks then match only when the current state's callId is also null.
                val type = e["type"]?.jsonPrimitive?.contentOrNull ?: return
                val callIdOf = e["callId"]?.jsonPrimitive?.contentOrNull
                // The state is read once before dispatch, so s is the snapshot from before any
                // update this message makes.
                val s = m.callState.value
                val pc = m.pendingIceCandidates
                val context = m.app
                when (type) {
                    "call.incoming" -> {
                        // An incoming call that arrives while another is active or the line is
                        // busy is rejected with code 0, and the current call state is left
                        // untouched.
                        if (m.isCallActive() || m.isLineBusy()) { m.sendMessage("call.reject", CallIdAction(callIdOf, 0)); return }
                        // Clears what a previous call left behind (the pending timeout, queued ICE
                        // candidates and the remote description flag), so candidates for the new
                        // call are queued until its description is set.
                        m.timeoutJob?.cancel(null); pc.clear(); m.remoteDescriptionSet = false; m.ready = true
                        m.sessionId = e["sdp"]?.jsonPrimitive?.contentOrNull
                        // A missing or non-integer fromUserId becomes 0; name and avatar fall back
                        // to a participant lookup by that id, and the name falls back finally to a
                        // localized unknown label.
                        val userId = e["fromUserId"]?.jsonPrimitive?.intOrNull ?: 0
                        val fromName = e["fromName"]?.jsonPrimitive?.contentOrNull
                            ?: (m.signalingClient.findParticipant(userId)?.displayName ?: context.getString(R.string.call_unknown))
                        val avatar = e["fromAvatar"]?.jsonPrimitive?.longOrNull ?: m.signalingClient.findParticipant(userId)?.avatar
                        val video = e["video"]?.jsonPrimitive?.booleanOrNull ?: false
                        val recording = ApiHelper.isRecording(e) ?: false
                        m.callState.value = CallState(CallPhase.Incoming, callIdOf, userId, fromName, avatar, video, recording = recording)
                        EventLog.logInfo("call.incoming", Pair("callId", callIdOf), Pair("video", m.callState.value.video), Pair("recording", m.callState.value.recording))
                        // runCatching swallows ringtone setup or playback failures, so they cannot
                        // abort handling after the Incoming state has already been published
                        // above.
                        runCatching { m.ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))?.apply { setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()); if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) RingtoneApi28.configure(this); play() } }
                        // The waveform 0, 800, 800 with repeat index 0 means no delay, 800 ms on,
                        // 800 ms off, repeated until cancelled; it is skipped in silent ringer
                        // mode.
                        if (m.audioManager.ringerMode != android.media.AudioManager.RINGER_MODE_SILENT) (context.getSystemService(android.content.Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(android.os.VibrationEffect.createWaveform(longArrayOf(0, 800, 800), 0))
                    }
                    "call.ringing" -> {
                        // Ringing for a call id other than the current one is ignored.
                        if (callIdOf != s.callId) return
                        m.callState.update { it.copy(ringing = true, recording = ApiHelper.isRecording(e) ?: it.recording) }
                        EventLog.logInfo("call.ringing", Pair("callId", callIdOf))
                    }
                    "call.answered" -> {
                        if (callIdOf != s.callId) return
                        // Only an outgoing call moves to Active; an answered message for an
                        // incoming or already active call changes nothing.
                        if (s.phase == CallPhase.Outgoing) {
                            m.iceConfigJob?.cancel(null)
                            runCatching { m.toneGenerator?.release() }; m.toneGenerator = null
                            m.callState.update { it.copy(phase = CallPhase.Active, recording = ApiHelper.isRecording(e) ?: it.recording) }
                            EventLog.logInfo("call.answered", Pair("callId", callIdOf), Pair("recording", m.callState.value.recording))
                            m.startRecording()
                            // The phase change, logging and startRecording run even when sdp is
                            // missing; only applying the answer is skipped.
                            val sdp = e["sdp"]?.jsonPrimitive?.contentOrNull ?: return
                            // setAnswer is launched on the main dispatcher in the manager's scope,
                            // so this collector returns without waiting for it.
                            m.scope.launch(Dispatchers.Main) { m.setAnswer(sdp) }
                        }
                    }
                    "call.ice" -> {
                        if (callIdOf != s.callId) return
                        val cand = e["candidate"]?.jsonObject ?: return
                        val sdpMid = cand["sdpMid"]?.jsonPrimitive?.contentOrNull
                        // A missing sdpMLineIndex defaults to 0, but a present value that is not
                        // an integer makes int throw.
                        val sdpMLineIndex = cand["sdpMLineIndex"]?.jsonPrimitive?.int ?: 0
                        val candStr = cand["candidate"]?.jsonPrimitive?.contentOrNull ?: return
                        val c = IceCandidate(sdpMid, sdpMLineIndex, candStr)
                        // candidates arriving before the remote description is set are queued
                        if (m.peerConnection != null && m.remoteDescriptionSet) m.peerConnection!!.addIceCandidate(c) else pc += c
                    }
                    "call.ended" -> {
                        if (callIdOf != s.callId) return
                        val result = e["result"]?.jsonPrimitive?.contentOrNull
                        // For example, result "missed" with the snapshot phase Outgoing picks
                        // call_outgoing_missed, otherwise call_missed; absent or unknown results
                        // fall back to call_ended.
                        val res = when (result) {
                            "missed" -> if (s.phase == CallPhase.Outgoing) R.string.call_outgoing_missed else R.string.call_missed
                            "rejected" -> if (s.phase == CallPhase.Outgoing) R.string.call_outgoing_rejected else R.string.call_rejected
                            "busy" -> R.string.call_busy
                            "offline" -> R.string.call_offline
                            "cancelled" -> R.string.call_cancelled
                            "answered_elsewhere" -> R.string.call_answered_elsewhere
                            "failed" -> R.string.call_failed
                            else -> R.string.call_ended
                        }
                        EventLog.logInfo("call.ended", Pair("callId", callIdOf), Pair("result", result))
                        // The chosen string is formatted with the peer name from the snapshot
                        // taken before the call is ended.
                        m.endCall(context.getString(res, s.peerName))
                    }
                    "call.error" -> {
                        if (callIdOf != s.callId) return
                        EventLog.log("warn", "call.error", arrayOf(Pair("callId", callIdOf), Pair("error", e["error"]?.jsonPrimitive?.contentOrNull)))
                        // The server's error text is shown as-is when present; otherwise a
                        // localized media error is used.
                        m.endCall(e["error"]?.jsonPrimitive?.contentOrNull ?: context.getString(R.string.call_media_error))
                    }
                }
            }
            3 -> (target as SessionManager).handleEvent(value as JsonObject)
            4 -> {
                val interaction = value as Interaction
                val interactions = target as SnapshotStateList<Interaction>
                // Each end event removes the start interaction it refers to, so the list holds
                // only interactions still in progress; other interaction types are ignored.
                when (interaction) {
                    is HoverInteraction.Enter -> interactions.add(interaction)
                    is HoverInteraction.Exit -> interactions.remove(interaction.enter)
                    is FocusInteraction.Focus -> interactions.add(interaction)
                    is FocusInteraction.Unfocus -> interactions.remove(interaction.focus)
                    is PressInteraction.Press -> interactions.add(interaction)
                    is PressInteraction.Release -> interactions.remove(interaction.press)
                    is PressInteraction.Cancel -> interactions.remove(interaction.press)
                }
            }
            // keeps the received value and stops the collected flow
            5 -> { (target as Ref.ObjectRef<Any?>).element = value; throw AbortFlowException(this) }
            else -> if (value != null) (target as FlowCollector<Any?>).emit(value)
        }
    }
}
