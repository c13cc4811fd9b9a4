/*
 * Handles three event streams for one GroupCallManager, chosen by kind. Kind 0 handles group-call
 * JSON events (ring, stop, update, ended) from GroupCallStartCollector. Kind 1 handles callManager
 * call-state changes from CallStateCollector. Any other kind handles socket connection state from
 * MediaEventCollector. The branches share controller.state, which holds the displayed group call,
 * and participantMap, which holds one entry per chat. They also start or stop the ringtone,
 * vibration and ring timeout, so these follow the call being shown.
 */
package app.call3

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.selletor.app.R
import app.data.ConnectionState
import app.data.EventLog
import app.notification.NotificationHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

/**
 * kind decides how emit casts value: 0 as JsonObject, 1 as CallState, anything else as
 * ConnectionState. A value of the wrong type throws ClassCastException.
 */
class GroupCallEventCollector(private val controller: GroupCallManager, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val app = controller.app
        val state = controller.state
        val notificationHelper = NotificationHelper
        when (kind) {
            0 -> {
                // 0: event from contacts.groupCallFlowRef — JsonObject
                val event = value as JsonObject
                // An event without a type string is dropped. callId and chatId stay nullable
                // because each branch checks only the ids it needs.
                val type = event["type"]?.jsonPrimitive?.contentOrNull ?: return
                val callId = event["callId"]?.jsonPrimitive?.contentOrNull
                val chatId = event["chatId"]?.jsonPrimitive?.intOrNull
                // Snapshot read once, so later writes to state in this emit do not change the
                // checks below.
                val curState = state.value

                when (type) {
                    "groupcall.ring" -> {
                        if (callId == null || chatId == null) return
                        // The title comes from the event, then from the local group with this
                        // chatId, then falls back to an empty string.
                        val title = event["title"]?.jsonPrimitive?.contentOrNull
                            ?: controller.contacts.findGroup(chatId)?.title
                            ?: ""
                        // A missing fromUserId becomes 0 before the isMe check.
                        val fromUserId = event["fromUserId"]?.jsonPrimitive?.intOrNull ?: 0

                        if (controller.contacts.isMe(fromUserId)) return

                        val sameCall = curState.callId == callId
                        // A repeated ring for the call already shown is ignored unless that call
                        // is Idle or Ended, which lets the same callId ring again.
                        if (sameCall && curState.phase != GroupCallPhase.Idle && curState.phase != GroupCallPhase.Ended) return

                        EventLog.logInfo("groupcall.ring",
                            "callId" to callId, "chatId" to chatId,
                            "busy" to (controller.isActive() || controller.callManager.isCallActive()))

                        // When another call is active, or a different group call is already
                        // ringing, this ring is shown as a missed-call notification and does not
                        // replace the current Incoming state.
                        val isBusy = controller.isActive() || controller.callManager.isCallActive()
                        if (isBusy || curState.phase == GroupCallPhase.Incoming) {
                            notificationHelper.showMissedCallNotification(app, chatId, title)
                            return
                        }

                        // Cancels any pending endJob so it cannot act after the new Incoming state
                        // is set.
                        controller.endJob?.cancel()
                        val video = event["video"]?.jsonPrimitive?.booleanOrNull ?: false
                        val fromName = event["fromName"]?.jsonPrimitive?.contentOrNull
                            ?: controller.contacts.getChatTitle(fromUserId) ?: ""
                        val recording = event["recording"]?.jsonPrimitive?.booleanOrNull ?: false

                        // Replaces the whole state; fields not passed take GroupCallState's
                        // defaults.
                        state.value = GroupCallState(
                            phase = GroupCallPhase.Incoming, callId = callId, chatId = chatId,
                            title = title, video = video, fromUserId = fromUserId,
                            fromName = fromName, recording = recording
                        )

                        // Any ringtone failure is swallowed by runCatching, so vibration and the
                        // ring timeout still start.
                        runCatching {
                            val ringtone = RingtoneManager.getRingtone(
                                app,
                                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
                            )
                            ringtone?.apply {
                                audioAttributes = AudioAttributes.Builder()
                                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                    .build()
                                // Looping needs API 28 (P); on older devices the ringtone plays
                                // once.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) isLooping = true
                                play()
                            }
                            controller.ringtone = ringtone
                        }

                        // Only silent mode skips vibration; both vibrate and normal ringer modes
                        // vibrate.
                        if (controller.audioManager.ringerMode != AudioManager.RINGER_MODE_SILENT) {
                            val vibrator = app.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
                            // Timings alternate off and on: 0 ms off, 800 ms on, 800 ms off.
                            // Repeat index 0 loops the pattern until the vibration is cancelled.
                            vibrator?.vibrate(VibrationEffect.createWaveform(longArrayOf(0, 800, 800), 0))
                        }

                        // The previous timeout is cancelled before a new one is started for this
                        // callId, so only the latest ring can time out.
                        controller.ringJob?.cancel()
                        controller.ringJob = controller.scope.launch(Dispatchers.Main) {
                            RingTimeoutJob(controller, callId)
                        }
                    }

                    "groupcall.stop" -> {
                        // A stop only applies to the call that is ringing now; stops for other
                        // callIds or in other phases are ignored.
                        if (curState.phase != GroupCallPhase.Incoming || callId != curState.callId) return
                        EventLog.logInfo("groupcall.stop", "callId" to callId)
                        controller.stopRinging()
                        state.value = GroupCallState()
                    }

                    "groupcall.update" -> {
                        if (chatId == null || callId == null) return
                        // A missing participants field makes !! throw into the catch, which yields
                        // an empty list. A non-primitive entry also empties the whole list, while
                        // primitives that are not integers are dropped: [3, "x", 5] gives [3, 5].
                        val participants = try {
                            event["participants"]!!.jsonArray.mapNotNull { it.jsonPrimitive.intOrNull }
                        } catch (e: Throwable) { emptyList() }

                        val existing = controller.participantMap.value[chatId]
                        // Fields missing from the event keep the existing entry's values. For
                        // example, an update with only participants keeps the earlier video,
                        // startedAt and recording, while callId is always replaced.
                        val video = event["video"]?.jsonPrimitive?.booleanOrNull ?: existing?.video ?: false
                        val startedAt = controller.parseTimestampMillis(event["startedAt"]) ?: existing?.startedAt
                        val recording = event["recording"]?.jsonPrimitive?.booleanOrNull ?: existing?.recording ?: false

                        controller.setParticipantEntry(
                            chatId,
                            ParticipantInfo(
                                callId = callId, video = video, participants = participants,
                                startedAt = startedAt, recording = recording
                            )
                        )
                    }

                    "groupcall.ended" -> {
                        // The chat's entry is cleared when its callId matches the event or the
                        // event has no callId; an entry for a different callId is kept.
                        if (chatId != null) {
                            val existing = controller.participantMap.value[chatId]
                            if (existing?.callId == callId || callId == null) {
                                controller.setParticipantEntry(chatId, null)
                            }
                        }
                        // Only the displayed call reacts. Connecting or Active ends through
                        // endCall with the call_ended text, Incoming stops ringing and resets, and
                        // other phases do nothing.
                        if (callId != null && curState.callId == callId) {
                            EventLog.logInfo("groupcall.ended", "callId" to callId, "phase" to curState.phase.name)
                            when (curState.phase) {
                                GroupCallPhase.Connecting, GroupCallPhase.Active -> {
                                    controller.endCall(app.getString(R.string.call_ended))
                                }
                                GroupCallPhase.Incoming -> {
                                    controller.stopRinging()
                                    state.value = GroupCallState()
                                }
                                else -> {}
                            }
                        }
                    }
                }
            }
            1 -> {
                // 1: callManager.callState changes — CallState
                // An incoming group call gives way once another call becomes active
                val callStateValue = value as CallState
                val curState = state.value
                if (curState.phase == GroupCallPhase.Incoming && controller.callManager.isCallActive()) {
                    controller.stopRinging()
                    // The ring that gave way is reported as missed for its chat and title.
                    notificationHelper.showMissedCallNotification(app, curState.chatId, curState.title)
                    state.value = GroupCallState()
                }
            }
            else -> {
                // 2: socket.state changes — ConnectionState
                val connState = value as ConnectionState
                // On each Connected state, every chat with a participant entry is refreshed in its
                // own coroutine. The keys are copied first, so map updates made by those jobs do
                // not disturb the loop.
                if (connState == ConnectionState.Connected) {
                    val chatIds = controller.participantMap.value.keys.toList()
                    for (chatId in chatIds) {
                        controller.scope.launch(Dispatchers.Main) {
                            GroupCallRefreshJob(controller, chatId)
                        }
                    }
                }
            }
        }
    }
}
