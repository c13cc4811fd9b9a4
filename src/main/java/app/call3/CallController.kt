/*
 * Runs group audio/video calls over a LiveKit room and publishes their progress as a
 * GroupCallState flow, along with a per-chat map of the calls that are going on. join() moves the
 * state to Connecting. handleJoinInfo then checks the server's join info against that state, and
 * connect builds a Room, connects it, starts an optional recorder, enables the mic and camera and
 * picks an audio route. The `room` field holds the one current room, and each suspended step
 * compares its own room with it, so a later connect or end() makes an earlier one back out. end()
 * tears down the recorder and room, shows the Ended phase and hands the final reset to a delayed
 * job. Participant tiles are rebuilt from the room whenever room events, the own user or the
 * camera toggle change.
 */
package app.call3

import android.content.Context
import android.media.AudioManager
import android.media.Ringtone
import android.os.Vibrator
import app.call.ui.CallControlAction
import app.data.SessionManager
import app.data.EventLog
import app.data.GroupCallJoin
import app.json.numberOrNull
import app.text.LogSanitizer
import com.selletor.app.App
import com.twilio.audioswitch.AudioDevice
import io.livekit.android.AudioOptions
import io.livekit.android.LiveKit
import io.livekit.android.LiveKitOverrides
import io.livekit.android.RoomOptions
import io.livekit.android.events.collect
import io.livekit.android.room.Room
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.VideoTrack
import java.net.URI
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/** LiveKit-backed group audio/video calls. */
class CallController(
    val app: App,
    val contacts: SessionManager,
    val callManager: CallManager,
    val scope: CoroutineScope,
) {
    private val _state = MutableStateFlow(GroupCallState())
    /**
     * state is the same object as _state and is exposed as mutable, so writes made through it
     * reach every collector started in init.
     */
    val state: MutableStateFlow<GroupCallState> = _state

    /**
     * Ongoing group calls keyed by chat id; updateChatCall adds an entry or removes it on null.
     */
    private val _participants = MutableStateFlow<Map<Int, ChatGroupCall>>(emptyMap())
    val participants: StateFlow<Map<Int, ChatGroupCall>> = _participants.asStateFlow()

    val audioManager = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * The current room, or null when nothing is connecting or connected; connect and end() compare
     * rooms by identity (===) against this field.
     */
    var room: Room? = null
    var ringtone: Ringtone? = null
    var ringJob: Job? = null
    var endJob: Job? = null
    var connectJob: Job? = null
    @Volatile var recorder: CallRecorder? = null

    init {
        scope.launch(Dispatchers.Main) {
            GroupCallStartCollector(this@CallController)
        }
        scope.launch(Dispatchers.Main) { MediaEventCollector(this@CallController) }
        // A running group call holds the line for 1:1 calls.
        CallManager.lineBusy = { isInCall() }
        scope.launch(Dispatchers.Main) { CallStateCollector(this@CallController) }
        scope.launch(Dispatchers.Main) {
            contacts.me.collect { updateParticipants() }
        }
        scope.launch(Dispatchers.Main) {
            // Every state emission copies micOn into the recorder, so muting the mic also mutes
            // the recording.
            _state.collect { recorder?.muted = !it.micOn }
        }
    }

    suspend fun handleJoinInfo(chatId: Int, join: GroupCallJoin, camOn: Boolean) {
        val current = _state.value
        // Join info is used only while the user is still Connecting to this same chat and the
        // stored call id is unset or equal; for example, after leaving chat 5 the phase is no
        // longer Connecting, so the server is told to leave.
        if (current.phase == GroupCallPhase.Connecting && current.chatId == chatId) {
            val callId = current.callId
            if (callId == null || callId == join.callId) {
                _state.update {
                    // video is OR-ed, so a video flag that was already set is never cleared by the
                    // join info.
                    it.copy(callId = join.callId, video = join.video || it.video, recording = join.recording)
                }
                connect(join, camOn)
                return
            }
        }
        // The user is no longer waiting for this call; leave it on the server.
        runCatching { contacts.api.leaveGroupCall(join.callId) }
    }

    suspend fun connect(join: GroupCallJoin, camOn: Boolean) {
        val speaker = _state.value.speakerOn
        val newRoom = LiveKit.create(
            app.applicationContext,
            RoomOptions(adaptiveStream = true, dynacast = true),
            LiveKitOverrides(
                audioOptions = AudioOptions(
                    javaAudioDeviceModuleCustomizer = { builder ->
                        builder.setSamplesReadyCallback { samples -> recorder?.write(samples) }
                    },
                ),
            ),
        )
        room = newRoom
        // The device preference is set before connecting so the first route follows the speaker
        // setting; headsets come first either way, and only speaker versus earpiece swap places.
        newRoom.audioSwitchHandler?.preferredDeviceList = if (speaker) {
            listOf(
                AudioDevice.BluetoothHeadset::class.java,
                AudioDevice.WiredHeadset::class.java,
                AudioDevice.Speakerphone::class.java,
                AudioDevice.Earpiece::class.java,
            )
        } else {
            listOf(
                AudioDevice.BluetoothHeadset::class.java,
                AudioDevice.WiredHeadset::class.java,
                AudioDevice.Earpiece::class.java,
                AudioDevice.Speakerphone::class.java,
            )
        }
        // Only one room-event collector runs at a time, and the identity check drops events from a
        // room that is no longer current.
        connectJob?.cancel()
        connectJob = scope.launch(Dispatchers.Main) {
            newRoom.events.collect { if (room === newRoom) updateParticipants() }
        }
        EventLog.event(
            "groupcall.connecting",
            "callId" to join.callId,
            "host" to runCatching { URI(join.url).host }.getOrNull(),
            "net" to EventLog.networkInfo(),
        )
        try {
            newRoom.connect(join.url, join.token)
        } catch (e: Exception) {
            EventLog.log(
                "warn",
                "groupcall.connect_failed",
                "callId" to join.callId,
                "error" to e.javaClass.simpleName,
                "message" to LogSanitizer.sanitize(e.message),
            )
            // A room replaced during the connect is left to whoever replaced it, so no leave or
            // end() runs for it.
            if (room !== newRoom) return
            runCatching { contacts.api.leaveGroupCall(join.callId) }
            end(app.getString(2131361890))
            return
        }
        // Another connect or end() replaced this room in the meantime: this one is left and released.
        if (room !== newRoom) {
            runCatching { newRoom.disconnect() }
            runCatching { newRoom.release() }
            return
        }
        // The phase becomes Active only after connect returns and this room is still current.
        _state.update { it.copy(phase = GroupCallPhase.Active, connectedAt = System.currentTimeMillis()) }

        val current = _state.value
        val callId = current.callId
        // A recorder is created at most once per call (recorder == null) and only when the server
        // flagged recording; the callback clears the field when the recorder stops on its own.
        if (callId != null && current.recording && current.phase == GroupCallPhase.Active && recorder == null) {
            val file = RecordingStore.getStoreDir(app)
            val newRecorder = CallRecorder(callId, file) { recorder = null }
            newRecorder.muted = !current.micOn
            recorder = newRecorder
            EventLog.event("groupcall.recording", "callId" to callId)
        }

        // A mic failure is only logged and the call continues.
        runCatching { newRoom.localParticipant.setMicrophoneEnabled(_state.value.micOn) }
            .onFailure { EventLog.log("warn", "groupcall.mic_failed", "error" to it.javaClass.simpleName) }

        // The camera is enabled only after the mic, and only while the state still asks for it (it
        // is set at join time and the camera toggle may have turned it off while connecting).
        if (!_state.value.camOn) {
            // Without the camera, the audio route is chosen and tiles are built right after the
            // mic step.
            selectAudioRoute(speaker)
            updateParticipants()
            return
        }
        runCatching { newRoom.localParticipant.setCameraEnabled(true) }
            .onFailure {
                EventLog.log("warn", "groupcall.camera_failed", "error" to it.javaClass.simpleName)
                // A camera failure turns camOn off so the toggle and tiles match reality.
                _state.update { state -> state.copy(camOn = false) }
            }
        selectAudioRoute(speaker)
        updateParticipants()
    }

    fun decline() {
        val current = _state.value
        // Declining only applies to an Incoming call; in any other phase nothing happens.
        if (current.phase != GroupCallPhase.Incoming) return
        stopRinging()
        val callId = current.callId
        EventLog.event("groupcall.decline", "callId" to callId)
        if (callId != null) {
            scope.launch { runCatching { contacts.api.declineGroupCall(callId) } }
        }
        // Declining resets straight to the default state without passing through Ended.
        _state.value = GroupCallState()
    }

    fun end(reason: String) {
        stopRinging()
        val rec = recorder
        if (rec != null) {
            // The field is cleared before stopping so the samples callback stops writing; finish
            // runs on the recorder's handler and passes the file to callManager.
            recorder = null
            rec.stopped = true
            rec.handler.post { rec.finish { file -> callManager.onRecordingFinished(file) } }
        }
        val oldRoom = room
        // room is cleared before disconnecting, so a connect still suspended sees `room !==
        // newRoom` and releases its own room.
        room = null
        connectJob?.cancel()
        connectJob = null
        if (oldRoom != null) {
            runCatching { oldRoom.disconnect() }
            runCatching { oldRoom.release() }
        }
        val current = _state.value
        // An Idle state still gets room and recorder teardown above, but no Ended screen.
        if (current.phase == GroupCallPhase.Idle) return
        _state.value = current.copy(
            phase = GroupCallPhase.Ended,
            reconnecting = false,
            tiles = emptyList(),
            endedText = reason,
        )
        // A newer end() cancels the earlier timeout so only one reset job is pending.
        endJob?.cancel()
        // The Ended screen stays up for 1.8 s; a call that started after this end() is not reset.
        endJob = scope.launch(Dispatchers.Main) { CallTimeoutJob(this@CallController) }
    }

    fun isInCall(): Boolean =
        _state.value.phase == GroupCallPhase.Connecting || _state.value.phase == GroupCallPhase.Active

    fun join(callId: String, chatId: Int, camOn: Boolean) {
        EventLog.event("groupcall.join", "callId" to callId, "chatId" to chatId, "camOn" to camOn)
        scope.launch(Dispatchers.Main) {
            // The state goes to Connecting before the request, which is what handleJoinInfo later
            // checks for.
            _state.value = _state.value.copy(
                phase = GroupCallPhase.Connecting,
                callId = callId,
                chatId = chatId,
                camOn = camOn,
            )
            // A failed join request ends the attempt (joinCall), as a failed connect does.
            joinCall(callId, chatId, camOn)
        }
    }

    fun leave() {
        val current = _state.value
        // Only a Connecting or Active call can be left.
        if (!isInCall()) return
        EventLog.event("groupcall.leave", "callId" to current.callId)
        val callId = current.callId
        if (callId != null) {
            // The leave request is launched and not awaited, so end() runs at once whether or not
            // the server answers.
            scope.launch { runCatching { contacts.api.leaveGroupCall(callId) } }
        }
        end(app.getString(2131361820))
    }

    /**
     * Numbers from 1 to below 100_000_000_000 are taken as seconds: 1_000_000_000 becomes
     * 1_000_000_000_000, while 1_000_000_000_000 is kept as is; zero and negatives pass through
     * unchanged. Strings go through Instant.parse (ISO-8601) and yield null when they fail. Any
     * result then has contacts.serverTimeOffset subtracted.
     */
    fun parseTimestamp(element: JsonElement?): Long? {
        val primitive = element as? JsonPrimitive ?: return null
        val number = primitive.numberOrNull()
        val millis = if (number != null) {
            val value = number.toLong()
            // Values this small are epoch seconds; convert them to milliseconds.
            if (value >= 1L && value < 100_000_000_000L) value * 1000 else value
        } else {
            val text = primitive.contentOrNull
            val parsed = if (text != null) {
                runCatching { Instant.parse(text).toEpochMilli() }.getOrNull()
            } else {
                null
            }
            parsed ?: return null
        }
        return millis - contacts.serverTimeOffset
    }

    /**
     * Without a room the tiles are left unchanged; otherwise the local tile comes first and remote
     * tiles follow in order of joinedAt.
     */
    fun updateParticipants() {
        val r = room ?: return
        val local = buildParticipant(r.localParticipant, isLocal = true)
        val remote = r.remoteParticipants.values
            .sortedBy { it.joinedAt }
            .map { buildParticipant(it, isLocal = false) }
        _state.update { it.copy(tiles = listOf(local) + remote) }
    }

    fun selectAudioRoute(speakerOn: Boolean) {
        // Without a room or audio switch handler nothing changes; any failure inside is logged and
        // swallowed.
        val handler = room?.audioSwitchHandler ?: return
        runCatching {
            if (speakerOn) {
                handler.preferredDeviceList = listOf(
                    AudioDevice.BluetoothHeadset::class.java,
                    AudioDevice.WiredHeadset::class.java,
                    AudioDevice.Speakerphone::class.java,
                    AudioDevice.Earpiece::class.java,
                )
            } else {
                handler.preferredDeviceList = listOf(
                    AudioDevice.BluetoothHeadset::class.java,
                    AudioDevice.WiredHeadset::class.java,
                    AudioDevice.Earpiece::class.java,
                    AudioDevice.Speakerphone::class.java,
                )
            }
            // Besides reordering preferences, a device is selected explicitly: for speaker only a
            // Speakerphone is chosen, otherwise Bluetooth, then wired, then earpiece; if none is
            // present, no selection is made.
            val devices = handler.availableAudioDevices
            val preferred = if (speakerOn) {
                devices.firstOrNull { it is AudioDevice.Speakerphone }
            } else {
                devices.firstOrNull { it is AudioDevice.BluetoothHeadset }
                    ?: devices.firstOrNull { it is AudioDevice.WiredHeadset }
                    ?: devices.firstOrNull { it is AudioDevice.Earpiece }
            }
            preferred?.let { handler.selectDevice(it) }
        }.onFailure { EventLog.log("warn", "groupcall.audio_route_failed", "error" to it.javaClass.simpleName) }
    }

    fun updateChatCall(chatId: Int, call: ChatGroupCall?) {
        // A null call removes the chat's entry, and a non-null call adds or replaces it.
        _participants.update { map -> if (call == null) map - chatId else map + (chatId to call) }
        val current = _state.value
        if (call != null && current.callId == call.callId) {
            val startedAt = call.startedAt
            // startedAt is taken only while it is still 0, so the first known start time is kept.
            if (startedAt != null && current.startedAt == 0L) {
                _state.update { it.copy(startedAt = startedAt) }
            }
        }
    }

    // ---- ringing ----

    fun stopRinging() {
        // Each step tolerates nothing ringing, so this may be called in any phase.
        ringJob?.cancel()
        ringJob = null
        runCatching { ringtone?.stop() }
        ringtone = null
        (app.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.cancel()
    }

    fun buildParticipant(participant: Participant, isLocal: Boolean): ParticipantState {
        val identity = participant.identity?.value.orEmpty()
        val me = contacts.me.value
        // A remote identity that is not a number, and a missing own user, both give userId 0.
        val userId = if (isLocal) me?.id ?: 0 else identity.toIntOrNull() ?: 0

        // Prefer the chat title over the raw LiveKit identity.
        var title = contacts.getChatTitle(userId)
        // The title falls back to a non-blank LiveKit name, then to the identity, which may be
        // empty.
        if (title == null) {
            val livekitName = participant.name?.takeIf { it.isNotBlank() }
            title = livekitName ?: identity
        }

        val startedAt: Long? = if (isLocal) me?.avatar
        else contacts.findParticipant(userId)?.avatar

        // A missing camera publication counts as muted below, so the tile gets no video.
        val videoPub = participant.getTrackPublication(Track.Source.CAMERA)
        val track = videoPub?.track as? VideoTrack
        // Drop the track when the camera is muted, or when we turned our own camera off.
        val safeTrack = track?.takeIf {
            !(videoPub?.muted ?: true) && (!isLocal || _state.value.camOn)
        }
        return ParticipantState(
            key = if (isLocal) "local" else identity,
            userId = userId, name = title, avatar = startedAt, isLocal = isLocal,
            video = safeTrack,
            // Our own mic mirrors the toggle; remote mic/speaking come from the SDK.
            micOn = if (isLocal) _state.value.micOn else participant.isMicrophoneEnabled(),
            speaking = participant.isSpeaking,
        )
    }

    fun toggleCamera() {
        // camOn changes even without a room, so a connect still in progress reads the new value
        // before enabling the camera.
        val camOn = !_state.value.camOn
        _state.update { it.copy(camOn = camOn) }
        val r = room ?: return
        // The camera change runs in a coroutine; its failure is ignored, and tiles are rebuilt
        // afterwards either way.
        scope.launch(Dispatchers.Main) {
            runCatching { r.localParticipant.setCameraEnabled(camOn) }
            updateParticipants()
        }
    }

    // The names other callers use for the members above.
    val uiState get() = state
    val stateFlow get() = state
    val stateRef get() = state
    val participantMap get() = participants
    val sessionManager get() = contacts
    fun isActive() = isInCall()
    fun setParticipantEntry(chatId: Int, entry: ChatGroupCall?) = updateChatCall(chatId, entry)
    fun parseTimestampMillis(element: JsonElement?) = parseTimestamp(element)
    fun endCall(reason: String) = end(reason)
    suspend fun startConnect(chatId: Int, join: GroupCallJoin, camOn: Boolean) = handleJoinInfo(chatId, join, camOn)
    suspend fun setMicrophone(room: Room, enabled: Boolean) = setMic(room, enabled)
    /**
     * Each control builds a new CallControlAction on this controller and invokes it at once; only
     * the integer argument differs between them.
     */
    fun hangUp() = CallControlAction(this, 0).invoke()
    fun toggleMic() = CallControlAction(this, 2).invoke()
    fun toggleSpeaker() = CallControlAction(this, 3).invoke()
    fun switchCamera() = CallControlAction(this, 4).invoke()
}
