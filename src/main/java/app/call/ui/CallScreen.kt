package app.call.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import app.AppServices
import app.call.ui2.CallUiHelpers
import app.call3.CallManager
import app.call3.CallPhase
import kotlinx.coroutines.delay
import livekit.org.webrtc.EglBase
import livekit.org.webrtc.RendererCommon
import livekit.org.webrtc.SurfaceViewRenderer
import livekit.org.webrtc.VideoTrack

/**
 * CallScreen draws the whole call UI from three CallManager flows: the call state and the remote
 * and local video tracks. Taps on the in-call controls go straight to CallManager. Accepting an
 * incoming call is the exception and goes to onAccept, with true meaning answer with video and
 * false meaning answer with voice only.
 */
@Composable
fun CallScreen(onAccept: (Boolean) -> Unit) {
    val calls: CallManager = AppServices.calls
    // Because these are collected with collectAsState, every emission from callState or either
    // track flow recomposes the whole screen.
    val c by calls.callState.collectAsState()
    val remoteVideo by calls.remoteVideoTrack.collectAsState()
    val localVideo by calls.localVideoTrack.collectAsState()
    val ctx: Context = LocalContext.current

    // The camera permission is asked for when the camera is turned on without it
    val cameraPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) calls.toggleCamera()
    }
    // Permission is checked only when turning the camera on. When camOn is already true, the
    // camera is turned off directly. Without the permission the launcher runs, and its callback
    // toggles the camera only if the user grants it, so a denial leaves camOn unchanged.
    val toggleCamera: () -> Unit = {
        if (c.camOn || ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            calls.toggleCamera()
        } else {
            cameraPermission.launch(Manifest.permission.CAMERA)
        }
    }

    // Holds the wall-clock time that the duration label is computed from; each write triggers a
    // recomposition of the label.
    var now by remember { mutableLongStateOf(System.currentTimeMillis()) }
    // Drives the call duration timer while the call is connected
    LaunchedEffect(c.connected) {
        // When connected turns false, the effect is cancelled and relaunched, and the new run
        // exits at once because the condition is false, so the ticker stops.
        while (c.connected) {
            now = System.currentTimeMillis()
            // Ticking every 250 ms keeps the displayed seconds within a quarter second of the real
            // elapsed time.
            delay(250)
        }
    }

    val view: View = LocalView.current
    val keyboard = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Dismisses the keyboard and focus whenever the call phase changes
    LaunchedEffect(c.phase) {
        keyboard?.hide()
        focusManager.clearFocus(force = true)
        view.clearFocus()
    }

    // The empty tap detector catches taps on blank areas of the screen, so they go no further than
    // this Box.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color(0xFF101418))
            .pointerInput(Unit) { detectTapGestures { } }
    ) {
        // The remote video is drawn first so it sits underneath everything else, and it is shown
        // only for video calls once a remote track exists.
        if (c.video && remoteVideo != null) {
            VideoTrackView(remoteVideo!!, mirror = false, modifier = Modifier.fillMaxSize())
        }
        // The local preview is a 110 by 160 dp tile in the top-right corner, shown only while the
        // camera is on. Setting overlay to true makes its surface stack above the full-screen
        // remote surface, and the preview is mirrored only for the front camera.
        if (c.video && localVideo != null && c.camOn) {
            VideoTrackView(
                localVideo!!,
                mirror = c.frontCamera,
                modifier = Modifier
                    .systemBarsPadding()
                    .padding(16.dp)
                    .size(110.dp, 160.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .align(Alignment.TopEnd),
                overlay = true
            )
        }

        Column(
            modifier = Modifier.fillMaxSize().systemBarsPadding().padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The avatar is hidden once the remote video fills the screen
            if (!(c.video && remoteVideo != null && c.connected)) {
                Spacer(Modifier.height(64.dp))
                Avatar(name = c.peerName, colorHex = c.peerId, size = 112, avatarUrl = c.peerAvatar)
                Spacer(Modifier.height(20.dp))
            }
            Text(c.peerName, color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(6.dp))
            // Idle shows an empty status. Ended prefers endedText and falls back to a fixed string
            // only when endedText is null.
            val statusText = when (c.phase) {
                CallPhase.Idle -> ""
                CallPhase.Outgoing -> stringResource(if (c.ringing) 2131361841 else 2131361859)
                CallPhase.Incoming -> stringResource(if (c.video) 2131361908 else 2131361907)
                CallPhase.Connecting, CallPhase.Active -> {
                    if (c.connected) {
                        // The elapsed seconds are clamped at zero in case connectedAt is later
                        // than the local clock. For example, 125400 ms gives secs = 125 and the
                        // label "02:05". Minutes never roll over into hours, so 3725 s shows
                        // "62:05".
                        var secs = (now - c.connectedAt) / 1000
                        if (secs < 0) secs = 0
                        "%02d:%02d".format(secs / 60, secs % 60)
                    } else stringResource(2131361859)
                }
                CallPhase.Ended -> c.endedText ?: stringResource(2131361820)
            }
            Text(statusText, color = Color.White.copy(alpha = 0.75f), fontSize = 16.sp)
            // The recording badge stays visible in every phase except Ended.
            if (c.recording && c.phase != CallPhase.Ended) {
                Spacer(Modifier.height(8.dp))
                Text(
                    stringResource(2131361837),
                    modifier = Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color.Black.copy(alpha = 0.35f))
                        .padding(horizontal = 10.dp, vertical = 4.dp),
                    color = Color(0xFFFF5A5A),
                    fontSize = 13.sp
                )
            }
            // This weighted spacer takes up the free height, pushing the action buttons to the
            // bottom of the screen.
            Spacer(Modifier.weight(1f))
            when (c.phase) {
                // An incoming call always has a decline button. A video call gets two accept
                // buttons, voice-only (false) and with video (true), while a voice call gets a
                // single accept button.
                CallPhase.Incoming -> {
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                        CallActionButton(CallUiHelpers.callEndIcon, stringResource(2131361861), Color(0xFFE34948), onClick = { calls.decline() })
                        if (c.video) {
                            CallActionButton(CallUiHelpers.phoneIcon, stringResource(2131361807), Color(0xFF2EAA4F), onClick = { onAccept(false) })
                            CallActionButton(CallUiHelpers.videocamIcon, stringResource(2131361808), Color(0xFF2EAA4F), onClick = { onAccept(true) })
                        } else {
                            CallActionButton(CallUiHelpers.phoneIcon, stringResource(2131361806), Color(0xFF2EAA4F), onClick = { onAccept(false) })
                        }
                    }
                }
                CallPhase.Outgoing, CallPhase.Connecting, CallPhase.Active -> {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                            // The checked flag is inverted for the mic and the camera, so the
                            // button is highlighted while muted or while the camera is off. The
                            // speaker button, by contrast, is highlighted while the speaker is on.
                            CallToggleButton(
                                if (c.micOn) CallUiHelpers.micIcon else CallUiHelpers.micOffIcon,
                                stringResource(2131361988),
                                checked = !c.micOn,
                                onClick = { calls.toggleMic() }
                            )
                            CallToggleButton(
                                CallUiHelpers.speakerIcon,
                                stringResource(2131362050),
                                checked = c.speakerOn,
                                onClick = { calls.toggleSpeaker() }
                            )
                            if (c.video) {
                                // This goes through the local toggleCamera lambda rather than
                                // calls.toggleCamera, so the camera permission is requested first
                                // when it is missing.
                                CallToggleButton(
                                    if (c.camOn) CallUiHelpers.videocamIcon else CallUiHelpers.videocamOffIcon,
                                    stringResource(2131361842),
                                    checked = !c.camOn,
                                    onClick = { toggleCamera() }
                                )
                                // The switch button is always drawn unchecked because it is an
                                // action, not a state.
                                CallToggleButton(
                                    CallUiHelpers.switchCameraIcon,
                                    stringResource(2131362059),
                                    checked = false,
                                    onClick = { calls.switchCamera() }
                                )
                            }
                        }
                        Spacer(Modifier.height(28.dp))
                        CallActionButton(CallUiHelpers.callEndIcon, stringResource(2131361871), Color(0xFFE34948), onClick = { calls.hangUp() })
                    }
                }
                // A 72 dp spacer, the same height as a CallActionButton's icon, takes the place of
                // the controls.
                CallPhase.Ended, CallPhase.Idle -> {
                    Spacer(Modifier.height(72.dp))
                }
            }
            Spacer(Modifier.height(24.dp))
        }
    }
}

/**
 * CallActionButton draws a large 72 dp filled button in the caller's color with white content and
 * a caption underneath. The label is used both as the caption and as the icon's content
 * description.
 */
@Composable
@JvmName("CallActionButton")
fun CallActionButton(
    icon: ImageVector,
    label: String,
    color: Color,
    onClick: () -> Unit
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        IconButton(
            onClick = onClick,
            modifier = Modifier.size(72.dp),
            colors = IconButtonDefaults.iconButtonColors(containerColor = color, contentColor = Color.White)
        ) {
            Icon(icon, contentDescription = label)
        }
        Spacer(Modifier.height(8.dp))
        Text(label, color = Color.White.copy(alpha = 0.85f), fontSize = 13.sp)
    }
}

/**
 * CallToggleButton draws a 56 dp circle. When checked it is solid white with a dark icon, and
 * otherwise it is translucent white with a white icon. The label appears only as the content
 * description, with no visible text.
 */
@Composable
fun CallToggleButton(
    icon: ImageVector,
    label: String,
    checked: Boolean,
    onClick: () -> Unit
) {
    IconButton(
        onClick = onClick,
        modifier = Modifier.size(56.dp).clip(CircleShape),
        colors = IconButtonDefaults.iconButtonColors(
            containerColor = if (checked) Color.White else Color.White.copy(alpha = 0.16f),
            contentColor = if (checked) Color(0xFF101418) else Color.White
        )
    ) {
        Icon(icon, contentDescription = label)
    }
}

/**
 * VideoTrackView wraps a SurfaceViewRenderer initialised with the EglBase from CallManager and
 * registers it as a sink on the track. When the track leaves composition or is replaced, the
 * renderer is detached from the track and released.
 */
@Composable
fun VideoTrackView(track: VideoTrack, mirror: Boolean, modifier: Modifier, overlay: Boolean = false) {
    val calls: CallManager = AppServices.calls
    val base: EglBase = calls.getEglBase()
    // Keyed on the track, so a replaced track gets a new renderer from the factory
    key(track) {
        // Keeps the renderer made by the factory so it can be detached on dispose
        val view = remember(track) { arrayOfNulls<SurfaceViewRenderer>(1) }
        // On recomposition only the mirror value is applied again. The overlay flag is read once
        // in the factory, so changing it has no effect until a new track creates a new renderer.
        AndroidView(
            factory = { c ->
                SurfaceViewRenderer(c).apply {
                    // The renderer needs the EGL context before it can draw frames. Passing null
                    // events means no renderer callbacks are received.
                    init(base.getEglBaseContext(), null as RendererCommon.RendererEvents?)
                    setMirror(mirror)
                    setZOrderMediaOverlay(overlay)
                    // The renderer is stored here because the factory's return value is otherwise
                    // out of reach from onDispose.
                    view[0] = this
                    // The sink is added last, after init and configuration, so the first frame
                    // reaches a renderer that is ready.
                    track.addSink(this)
                }
            },
            modifier = modifier,
            update = { it.setMirror(mirror) }
        )
        DisposableEffect(track) {
            onDispose {
                // If the factory never ran, the slot is null and nothing is removed or released.
                view[0]?.let { renderer ->
                    track.removeSink(renderer)
                    renderer.release()
                }
                // The slot is cleared so the released renderer is not used again.
                view[0] = null
            }
        }
    }
}
