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

class CallManager(
    private val app: App,
    private val sessionManager: SessionManager,
    private val scope: CoroutineScope
) {
    private val _callState = MutableStateFlow(CallState())
    val callState: StateFlow<CallState> = _callState

    private val _remoteVideoTrack = MutableStateFlow<VideoTrack?>(null)
    val remoteVideoTrack: StateFlow<VideoTrack?> = _remoteVideoTrack

    private val _localVideoTrack = MutableStateFlow<VideoTrack?>(null)
    val localVideoTrack: StateFlow<VideoTrack?> = _localVideoTrack

    private val eglBaseLazy = lazy { EglBase.create() }
    val eglBase: EglBase by eglBaseLazy

    private val peerConnectionFactoryLazy = lazy {
        val options = PeerConnectionFactory.InitializationOptions.builder(app)
            .setEnableInternalTracer(false)
            .createInitializationOptions()
        // Initialization has to happen before the factory builder is used; the lazy property makes
        // sure this runs once, on first access.
        PeerConnectionFactory.initialize(options)
        PeerConnectionFactory.builder()
            .setVideoEncoderFactory(DefaultVideoEncoderFactory(eglBase.eglBaseContext, true, true))
            .setVideoDecoderFactory(DefaultVideoDecoderFactory(eglBase.eglBaseContext))
            .createPeerConnectionFactory()
    }
    val peerConnectionFactory: PeerConnectionFactory by peerConnectionFactoryLazy

    private var peerConnection: PeerConnection? = null

    @Volatile
    private var recorder: CallRecorder? = null

    private var audioSource: AudioSource? = null
    private var audioTrack: AudioTrack? = null
    private var videoSource: VideoSource? = null
    private var videoCapturer: CameraVideoCapturer? = null
    private var surfaceTextureHelper: SurfaceTextureHelper? = null
    private var sessionId: String? = null
    private val pendingIceCandidates = mutableListOf<IceCandidate>()
    private var remoteDescriptionSet = false
    private val pendingCalls = mutableListOf<() -> Unit>()
    private var ready = false
    private val audioManager = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private var ringtone: Ringtone? = null
    private var toneGenerator: ToneGenerator? = null
    private var iceConfigJob: Job? = null
    private var timeoutJob: Job? = null

    init {
        // Every state emission calls onStateChanged on the main thread; the lambda reads the
        // property each time, so a later reassignment takes effect.
        scope.launch(Dispatchers.Main) {
            _callState.collect { onStateChanged() }
        }
    }

    var onStateChanged: () -> Unit = {}

    private val peerObserver = PeerObserver(this)

    fun rejectCall() {
        val current = _callState.value
        // Only an incoming call can be rejected; in any other phase this does nothing.
        if (current.phase != CallPhase.Incoming) return
        sendMessage("call.reject") { put("callId", current.callId) }
        endCall(app.getString(R.string.call_status_rejected))
    }

    fun hangup() {
        val current = _callState.value
        // Does nothing once the call is Idle or Ended, so no hangup message is sent twice.
        if (!isCallActive()) return
        sendMessage("call.hangup") { put("callId", current.callId) }
        endCall(app.getString(R.string.call_status_ended))
    }

    fun toggleCamera() {
        val newState = !_callState.value.camOn
        _localVideoTrack.value?.setEnabled(newState)
        // Any failure from stopCapture is ignored so the toggle still updates state.
        if (newState) videoCapturer?.startCapture(1280, 720, 30) else runCatching { videoCapturer?.stopCapture() }
        _callState.update { it.copy(camOn = newState) }
    }

    fun endCall(reason: String) {
        // The recorder is detached before it is stopped, so startRecording can create a new one
        // right away; stop runs on the recorder's own handler and reports back through
        // onStateChanged.
        recorder?.let {
            recorder = null
            it.stopRequested = true
            it.handler.post { it.stop { onStateChanged() } }
        }
        stopRinging()
        iceConfigJob?.cancel()
        runCatching { toneGenerator?.release() }; toneGenerator = null
        // The capturer is stopped before it is disposed, and the peer connection is disposed
        // before the sources it uses.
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
        pendingCalls.clear()
        ready = false
        remoteDescriptionSet = false
        audioManager.mode = AudioManager.MODE_NORMAL
        setSpeakerphone(false)
        val current = _callState.value
        // Teardown above always runs, but an idle call is not moved to Ended, so calling this
        // twice or with no call leaves the state alone.
        if (current.phase == CallPhase.Idle) return
        _callState.value = current.copy(phase = CallPhase.Ended, endedText = reason)
        // The Ended screen stays up for 4000 ms, then the state resets to a fresh CallState.
        timeoutJob = scope.launch(Dispatchers.Main) {
            delay(4000)
            _callState.value = CallState()
        }
    }

    private suspend fun setupPeerConnection(videoMode: Boolean, cameraOn: Boolean) {
        // If the ICE config fetch fails, only the error class and message are logged, and the call
        // goes on with an empty server list.
        val result = runCatching { sessionManager.chatApi.getCallConfig().iceServers }
        result.exceptionOrNull()?.let {
            Analytics.log("warn", "call.ice_config_failed", "error" to it.javaClass.simpleName, "message" to it.message)
        }
        val servers = result.getOrDefault(emptyList())
        // Matches both turn: and turns: URLs.
        Analytics.info("call.ice_config", "servers" to servers.size, "turn" to servers.any { it.urls.any { u -> u.startsWith("turn") } })
        val rtcServers = servers.map { iceServer ->
            val builder = PeerConnection.IceServer.builder(iceServer.urls)
            iceServer.username?.let { builder.setUsername(it) }
            iceServer.credential?.let { builder.setPassword(it) }
            builder.createIceServer()
        }
        val rtcConfig = PeerConnection.RTCConfiguration(rtcServers).apply {
            sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
            continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY
        }
        peerConnection = peerConnectionFactory.createPeerConnection(rtcConfig, peerObserver)
        if (peerConnection == null) throw IllegalStateException("peer connection")
        audioSource = peerConnectionFactory.createAudioSource(MediaConstraints())
        // Audio and video use the same stream id, so the far side sees them as one stream.
        audioTrack = peerConnectionFactory.createAudioTrack("audio0", audioSource).also {
            peerConnection!!.addTrack(it, listOf("stream0"))
        }

        if (videoMode) {
            val enumerator = Camera2Enumerator(app)
            // Prefers a front-facing camera, then falls back to the first camera found.
            val deviceName = enumerator.deviceNames.firstOrNull {
                enumerator.isFrontFacing(it)
            } ?: enumerator.deviceNames.firstOrNull()
            if (deviceName != null) {
                val capturer = enumerator.createCapturer(deviceName, null)
                surfaceTextureHelper = SurfaceTextureHelper.create("capture", eglBase.eglBaseContext)
                val source = peerConnectionFactory.createVideoSource(false)
                capturer.initialize(surfaceTextureHelper, app, source.capturerObserver)
                // If the camera starts off, the capturer is set up but not started and the track
                // is disabled; toggleCamera starts both later at the same 1280x720, 30 fps.
                if (cameraOn) capturer.startCapture(1280, 720, 30)
                videoCapturer = capturer
                videoSource = source
                val videoTrack = peerConnectionFactory.createVideoTrack("video0", source)
                videoTrack.setEnabled(cameraOn)
                peerConnection!!.addTrack(videoTrack, listOf("stream0"))
                _localVideoTrack.value = videoTrack
            } else {
                peerConnection!!.addTransceiver(
                    MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO,
                    RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.RECV_ONLY)
                )
            }
        }
    }

    /**
     * audioMode true creates an offer and false creates an answer; video reception follows the
     * current video flag.
     */
    private suspend fun createOfferOrAnswer(audioMode: Boolean): SessionDescription = suspendCoroutine { cont ->
        val constraints = MediaConstraints().apply {
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", _callState.value.video.toString()))
        }
        if (audioMode) {
            peerConnection!!.createOffer(SdpContinuationObserver(cont), constraints)
        } else {
            peerConnection!!.createAnswer(SdpContinuationObserver(cont), constraints)
        }
    }

    private suspend fun applyLocalDescription(desc: SessionDescription) {
        suspendCoroutine<Unit> { cont ->
            peerConnection!!.setLocalDescription(SdpContinuationObserver(cont), desc)
        }
    }

    /**
     * remoteDescriptionSet flips only after setRemoteDescription succeeds; candidates buffered
     * until then are added in arrival order, and the buffer is then cleared.
     */
    private suspend fun applyRemoteDescription(desc: SessionDescription) {
        suspendCoroutine<Unit> { cont -> peerConnection!!.setRemoteDescription(SdpContinuationObserver(cont), desc) }
        remoteDescriptionSet = true
        pendingIceCandidates.forEach { peerConnection?.addIceCandidate(it) }
        pendingIceCandidates.clear()
    }

    private fun sendMessage(type: String, extra: JsonObjectBuilder.() -> Unit) {
        val message = buildJsonObject { put("type", type); extra() }.toString()
        // A missing socket gives null, which is treated as a failed send; the message is only
        // logged, never retried.
        val sent = sessionManager.eventLog.socket?.send(message)
        if (sent != true) Log.w("CallManager", "send failed: $type")
    }

    fun isCallActive(): Boolean = _callState.value.phase != CallPhase.Idle && _callState.value.phase != CallPhase.Ended

    private fun setSpeakerphone(enabled: Boolean) {
        // From API 31 the speaker is chosen as the communication device; if no built-in speaker is
        // listed, nothing changes.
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

    private fun stopRinging() {
        runCatching { ringtone?.stop() }
        ringtone = null
        (app.getSystemService(Context.VIBRATOR_SERVICE) as? android.os.Vibrator)?.cancel()
    }

    fun startRecording() {
        val state = _callState.value
        // Only one recorder at a time, and only for an active call with a call id and recording
        // turned on.
        if (state.callId == null || !state.recording || state.phase != CallPhase.Active || recorder != null) return
        val dir = RecordingStore.getStoreDir(app)
        val instance = CallRecorder(state.callId, dir) { onStateChanged() }
        instance.running = !state.micOn
        recorder = instance
    }
}
