/*
 * Runs a one-to-one WebRTC call and keeps its screen state in a StateFlow whose every change is
 * passed to onStateChanged. setupPeerConnection must run first, because createOfferOrAnswer and
 * the description methods dereference peerConnection with !!. It fetches ICE servers, builds the
 * connection from a lazily created factory that shares one EGL context, and adds an audio track
 * and, in video mode, a camera track or a receive-only transceiver. Remote ICE candidates wait in
 * pendingIceCandidates until applyRemoteDescription succeeds, and signalling goes out as JSON over
 * the session socket. Microphone samples feed the active recorder, and endCall releases every
 * WebRTC object before resetting the state four seconds later.
 */
package app.call3

import app.data.Analytics
import app.data.SessionManager
import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.Ringtone
import android.media.ToneGenerator
import android.os.Build
import android.util.Log
import com.selletor.app.App
import com.selletor.app.R
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import livekit.org.webrtc.AudioSource
import livekit.org.webrtc.AudioTrack
import livekit.org.webrtc.Camera2Enumerator
import livekit.org.webrtc.CameraVideoCapturer
import livekit.org.webrtc.DefaultVideoDecoderFactory
import livekit.org.webrtc.DefaultVideoEncoderFactory
import livekit.org.webrtc.EglBase
import livekit.org.webrtc.IceCandidate
import livekit.org.webrtc.MediaConstraints
import livekit.org.webrtc.MediaStreamTrack
import livekit.org.webrtc.PeerConnection
import livekit.org.webrtc.PeerConnectionFactory
import livekit.org.webrtc.RtpTransceiver
import livekit.org.webrtc.SessionDescription
import livekit.org.webrtc.SurfaceTextureHelper
import livekit.org.webrtc.VideoSource
import livekit.org.webrtc.VideoTrack
import livekit.org.webrtc.audio.JavaAudioDeviceModule
import app.call.CallSignalCollector
import app.data.PendingRecording
import app.call.ui.CallAnswerAction

/**
 * scope runs the state collector, the socket listener, the recording uploads and the four-second
 * reset that follows endCall.
 */
class CallManager(
    val app: App,
    private val sessionManager: SessionManager,
    val scope: CoroutineScope
) {
    /**
     * Each new value reaches onStateChanged through the collector in init, and callState exposes
     * it as mutable, so outside code can write it too.
     */
    private val _callState = MutableStateFlow(CallState())
    val callState: MutableStateFlow<CallState> = _callState

    private val _remoteVideoTrack = MutableStateFlow<VideoTrack?>(null)
    val remoteVideoTrack: MutableStateFlow<VideoTrack?> = _remoteVideoTrack

    private val _localVideoTrack = MutableStateFlow<VideoTrack?>(null)
    val localVideoTrack: StateFlow<VideoTrack?> = _localVideoTrack

    /**
     * Created on first read, because the encoder and decoder factories and the capture
     * SurfaceTextureHelper all need this one context.
     */
    private val eglBaseLazy = lazy { EglBase.create() }
    val eglBase: EglBase by eglBaseLazy

    /**
     * PeerConnectionFactory.initialize has to run before builder(), and the lazy wrapper makes
     * that happen once. Reading the factory also creates eglBase, and samplesCallback is wired
     * into the audio device module here.
     */
    private val peerConnectionFactoryLazy = lazy {
        val options = PeerConnectionFactory.InitializationOptions.builder(app)
            .setEnableInternalTracer(false)
            .createInitializationOptions()
        PeerConnectionFactory.initialize(options)
        PeerConnectionFactory.builder()
            .setVideoEncoderFactory(DefaultVideoEncoderFactory(eglBase.eglBaseContext, true, true))
            .setVideoDecoderFactory(DefaultVideoDecoderFactory(eglBase.eglBaseContext))
            .setAudioDeviceModule(JavaAudioDeviceModule.builder(app).setUseHardwareAcousticEchoCanceler(true).setUseHardwareNoiseSuppressor(true).setSamplesReadyCallback(samplesCallback).createAudioDeviceModule())
            .createPeerConnectionFactory()
    }
    val peerConnectionFactory: PeerConnectionFactory by peerConnectionFactoryLazy

    var peerConnection: PeerConnection? = null

    /**
     * The audio device module reads this from samplesCallback on its own thread while endCall and
     * startRecording write it, so writes must be visible across threads.
     */
    @Volatile
    var recorder: CallRecorder? = null

    private var audioSource: AudioSource? = null
    private var audioTrack: AudioTrack? = null
    private var videoSource: VideoSource? = null
    private var videoCapturer: CameraVideoCapturer? = null
    private var surfaceTextureHelper: SurfaceTextureHelper? = null
    var sessionId: String? = null
    /**
     * Candidates that arrive before remoteDescriptionSet turns true wait here, and
     * applyRemoteDescription adds them in arrival order.
     */
    val pendingIceCandidates = mutableListOf<IceCandidate>()
    var remoteDescriptionSet = false
    @JvmField val localIceCandidates = mutableListOf<IceCandidate>()
    var ready = false
    val audioManager = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    var ringtone: Ringtone? = null
    var toneGenerator: ToneGenerator? = null
    var iceConfigJob: Job? = null
    var timeoutJob: Job? = null

    /**
     * The collector calls whatever onStateChanged holds at each emission, so assigning a new
     * lambda later takes effect without restarting it.
     */
    init {
        scope.launch(Dispatchers.Main) {
            _callState.collect { onStateChanged() }
        }
        // Call signals from the socket, and recordings left from earlier runs.
        scope.launch(Dispatchers.Main) { connectSuspend(this@CallManager) }
        // Recordings staged in an earlier run are uploaded at construction, off the main thread.
        scope.launch(Dispatchers.IO) { CallRecStore.uploadPending(app, sessionManager.api) }
    }

    var onStateChanged: () -> Unit = {}

    private val peerObserver = PeerObserver(this)

    /**
     * This only acts while the call is Incoming: the reject is sent before local teardown, so it
     * still carries the callId.
     */
    fun decline() {
        val current = _callState.value
        if (current.phase != CallPhase.Incoming) return
        sendMessage("call.reject") { put("callId", current.callId) }
        endCall(app.getString(R.string.call_status_rejected))
    }

    /**
     * isCallActive is false for Idle and Ended, so a second hang-up sends nothing.
     */
    fun hangUp() {
        val current = _callState.value
        if (!isCallActive()) return
        sendMessage("call.hangup") { put("callId", current.callId) }
        endCall(app.getString(R.string.call_status_ended))
    }

    /**
     * Enabling restarts capture at 1280x720, 30 fps. A failure to stop capture is caught, so camOn
     * still flips.
     */
    fun toggleCamera() {
        val newState = !_callState.value.camOn
        _localVideoTrack.value?.setEnabled(newState)
        if (newState) videoCapturer?.startCapture(1280, 720, 30) else runCatching { videoCapturer?.stopCapture() }
        _callState.update { it.copy(camOn = newState) }
    }

    /**
     * Clearing recorder first stops samplesCallback from queuing samples. stop is posted after
     * stopRequested is set, so it runs behind the samples already on the recorder's handler.
     * Capture stops before the capturer and texture helper are disposed, and the peer connection
     * is disposed before its sources. Every step tolerates null fields, so a repeated call only
     * re-runs the state check.
     */
    fun endCall(reason: String) {
        recorder?.let {
            recorder = null
            it.stopRequested = true
            it.handler.post { it.stop { onStateChanged() } }
        }
        stopRinging()
        iceConfigJob?.cancel()
        runCatching { toneGenerator?.release() }; toneGenerator = null
        runCatching { videoCapturer?.stopCapture() }
        videoCapturer?.dispose(); videoCapturer = null
        surfaceTextureHelper?.dispose(); surfaceTextureHelper = null
        _localVideoTrack.value = null
        _remoteVideoTrack.value = null
        peerConnection?.dispose(); peerConnection = null
        videoSource?.dispose(); videoSource = null
        audioSource?.dispose(); audioSource = null
        audioTrack = null
        sessionId = null
        pendingIceCandidates.clear()
        localIceCandidates.clear()
        ready = false
        remoteDescriptionSet = false
        audioManager.mode = AudioManager.MODE_NORMAL
        setSpeakerphone(false)
        val current = _callState.value
        // From Idle everything is released, but no Ended screen or reset timer is shown.
        if (current.phase == CallPhase.Idle) return
        _callState.value = current.copy(phase = CallPhase.Ended, endedText = reason)
        // For example, an Active call shows Ended with reason, and 4000 ms later the state returns
        // to a fresh CallState.
        timeoutJob = scope.launch(Dispatchers.Main) {
            delay(4000)
            _callState.value = CallState()
        }
    }

    /**
     * A failed ICE config fetch is logged, and setup continues with an empty list, which means no
     * STUN or TURN servers. The turn flag is true when any URL starts with "turn", which also
     * matches "turns".
     */
    suspend fun setupPeerConnection(videoMode: Boolean, cameraOn: Boolean) {
        val result = runCatching { sessionManager.chatApi.getCallConfig().iceServers }
        result.exceptionOrNull()?.let {
            Analytics.log("warn", "call.ice_config_failed", "error" to it.javaClass.simpleName, "message" to it.message)
        }
        val servers = result.getOrDefault(emptyList())
        Analytics.info("call.ice_config", "servers" to servers.size, "turn" to servers.any { it.urls.any { u -> u.startsWith("turn") } })
        val rtcServers = servers.map { iceServer ->
            val builder = PeerConnection.IceServer.builder(iceServer.urls)
            iceServer.username?.let { builder.setUsername(it) }
            iceServer.credential?.let { builder.setPassword(it) }
            builder.createIceServer()
        }
        val rtcConfig = PeerConnection.RTCConfiguration(rtcServers).apply {
            // Unified Plan is required for the addTrack and addTransceiver calls below.
            sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
            continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY
        }
        peerConnection = peerConnectionFactory.createPeerConnection(rtcConfig, peerObserver)
        // A null connection aborts setup here, before any track is created.
        if (peerConnection == null) throw IllegalStateException("peer connection")
        audioSource = peerConnectionFactory.createAudioSource(MediaConstraints())
        audioTrack = peerConnectionFactory.createAudioTrack("audio0", audioSource).also {
            peerConnection!!.addTrack(it, listOf("stream0"))
        }

        // The front camera is preferred, then the first camera listed. The capturer is initialized
        // even when cameraOn is false, so toggleCamera can start it later with the track disabled
        // until then.
        if (videoMode) {
            val enumerator = Camera2Enumerator(app)
            val deviceName = enumerator.deviceNames.firstOrNull {
                enumerator.isFrontFacing(it)
            } ?: enumerator.deviceNames.firstOrNull()
            if (deviceName != null) {
                val capturer = enumerator.createCapturer(deviceName, null)
                surfaceTextureHelper = SurfaceTextureHelper.create("capture", eglBase.eglBaseContext)
                val source = peerConnectionFactory.createVideoSource(false)
                capturer.initialize(surfaceTextureHelper, app, source.capturerObserver)
                if (cameraOn) capturer.startCapture(1280, 720, 30)
                videoCapturer = capturer
                videoSource = source
                val videoTrack = peerConnectionFactory.createVideoTrack("video0", source)
                videoTrack.setEnabled(cameraOn)
                peerConnection!!.addTrack(videoTrack, listOf("stream0"))
                _localVideoTrack.value = videoTrack
            } else {
                // With no camera the call still receives the peer's video.
                peerConnection!!.addTransceiver(
                    MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO,
                    RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.RECV_ONLY)
                )
            }
        }
    }

    /**
     * When audioMode is true an offer is made, otherwise an answer. The coroutine resumes once the
     * observer reports the description.
     */
    suspend fun createOfferOrAnswer(audioMode: Boolean): SessionDescription = suspendCoroutine { cont ->
        val constraints = MediaConstraints().apply {
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
            // Remote video is requested only when the current state's video flag is true.
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", _callState.value.video.toString()))
        }
        if (audioMode) {
            peerConnection!!.createOffer(SdpContinuationObserver(cont as Continuation<Any?>, 0), constraints)
        } else {
            peerConnection!!.createAnswer(SdpContinuationObserver(cont as Continuation<Any?>, 0), constraints)
        }
    }

    /**
     * Suspends until the observer reports that setLocalDescription has finished.
     */
    suspend fun applyLocalDescription(desc: SessionDescription) {
        suspendCoroutine<Unit> { cont ->
            peerConnection!!.setLocalDescription(SdpContinuationObserver(cont as Continuation<Any?>, 1), desc)
        }
    }

    /**
     * The flag and the candidate flush run only after the remote description has applied, because
     * addIceCandidate needs it. The buffer is then emptied so nothing is added twice.
     */
    suspend fun applyRemoteDescription(desc: SessionDescription) {
        suspendCoroutine<Unit> { cont -> peerConnection!!.setRemoteDescription(SdpContinuationObserver(cont as Continuation<Any?>, 1), desc) }
        remoteDescriptionSet = true
        pendingIceCandidates.forEach { peerConnection?.addIceCandidate(it) }
        pendingIceCandidates.clear()
    }

    /**
     * The message is {"type": type} plus whatever extra puts. With no socket session, send yields
     * null, which counts as a failure, and a failed send is only logged, never retried.
     */
    fun sendMessage(type: String, extra: JsonObjectBuilder.() -> Any?) {
        val message = buildJsonObject { put("type", type); extra() }.toString()
        val sent = sessionManager.socket.session?.send(message)
        if (sent != true) Log.w("CallManager", "send failed: $type")
    }

    fun isCallActive(): Boolean = _callState.value.phase != CallPhase.Idle && _callState.value.phase != CallPhase.Ended

    /**
     * On Android 12 and later the built-in speaker is selected as communication device, and
     * nothing changes if it is not listed. Earlier versions use the speakerphone flag.
     */
    fun setSpeakerphone(enabled: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (enabled) {
                val speaker = audioManager.availableCommunicationDevices.find { it.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER }
                if (speaker != null) audioManager.setCommunicationDevice(speaker)
            } else {
                audioManager.clearCommunicationDevice()
            }
        } else {
            @Suppress("DEPRECATION")
            audioManager.isSpeakerphoneOn = enabled
        }
    }

    /**
     * A ringtone that fails to stop is still dropped, and vibration is cancelled as well.
     */
    fun stopRinging() {
        runCatching { ringtone?.stop() }
        ringtone = null
        (app.getSystemService(Context.VIBRATOR_SERVICE) as? android.os.Vibrator)?.cancel()
    }

    /**
     * A recorder is created only for an Active call that has a callId and the recording flag and
     * has no recorder yet, so repeated calls are no-ops. It starts muted when the microphone is
     * off.
     */
    fun startRecording() {
        val state = _callState.value
        if (state.callId == null || !state.recording || state.phase != CallPhase.Active || recorder != null) return
        val dir = RecordingStore.getStoreDir(app)
        val instance = CallRecorder(state.callId, dir) { onStateChanged() }
        instance.muted = !state.micOn
        instance.onFinished = ::onRecordingFinished
        recorder = instance
    }

    // Names callers use for the members above.
    val signalingClient get() = sessionManager
    val api get() = sessionManager
    val appContext get() = app
    val peer get() = peerConnection
    val state get() = callState
    var ringJob: Job? = null
    var callJob: Job? = null
    @JvmName("eglBaseInstance") fun getEglBase(): EglBase = eglBase
    suspend fun setAnswer(sdp: String) = SetAnswerCoroutine(this, sdp).run()
    suspend fun acceptCall(ringing: CallState, video: Boolean, peerSdp: String) = acceptCallSuspend(this, ringing, video, peerSdp)

    /** The line is busy while a group call runs; a 1:1 call then can't start or ring. */
    fun isLineBusy(): Boolean = lineBusy()

    /**
     * Microphone samples for [recorder] (CallCallbacks kind 0: samples are queued on the recorder's thread unless it
     * is paused while the microphone is muted).
     */
    private val samplesCallback = JavaAudioDeviceModule.SamplesReadyCallback { samples ->
        recorder?.let { rec ->
            if (!rec.muted) rec.handler.post(AudioSamplesRunnable(rec, samples, System.currentTimeMillis(), rec.stopRequested))
        }
    }

    fun toggleMic() {
        // The new value goes to the track and the recorder (muted time is not recorded) before the state.
        val micOn = !_callState.value.micOn
        audioTrack?.setEnabled(micOn)
        recorder?.muted = !micOn
        _callState.update { it.copy(micOn = micOn) }
    }

    /**
     * On Android 12 and later, if no built-in speaker is available, speakerOn still flips while
     * the audio route stays unchanged.
     */
    fun toggleSpeaker() {
        val speakerOn = !_callState.value.speakerOn
        setSpeakerphone(speakerOn)
        _callState.update { it.copy(speakerOn = speakerOn) }
    }

    fun switchCamera() {
        // With no capturer nothing switches, but the flag still flips.
        videoCapturer?.switchCamera(null)
        _callState.update { it.copy(frontCamera = !it.frontCamera) }
    }

    /** A finished recording is staged in pending.json and uploaded (ActionInvoker kind 0, InitCoroutine). */
    fun onRecordingFinished(result: RecordingResult?) {
        // A null result stages and uploads nothing.
        if (result == null) return
        scope.launch(Dispatchers.IO) {
            // The finish time is stamped at staging, and the upload right after also picks up
            // anything still pending.
            CallRecStore.stageAndStart(PendingRecording(result.callId, result.file.path, result.startedAt, result.durationMs, System.currentTimeMillis()), app)
            CallRecStore.uploadPending(app, sessionManager.api)
        }
    }

    // Members the Java callers (ActionInvoker, RtcTask) read.
    @JvmField val context: Context = app
    val localAudioTrack: AudioTrack? get() = audioTrack
    val cameraCapturer: CameraVideoCapturer? get() = videoCapturer
    /** Answers the ringing call as the call screen does (camera on for a video call). */
    fun acceptCall() = CallAnswerAction(0, true).invoke()
    /** Reconnects the signalling socket at once when it has dropped; nothing while it is up or connecting. */
    fun reconnect() = sessionManager.socket.reconnectNow()

    /**
     * Until the group-call side replaces lineBusy, it reports the line as free.
     */
    companion object {
        /** Whether a group call holds the line; set by the group-call side. */
        @JvmStatic var lineBusy: () -> Boolean = { false }
    }
}
