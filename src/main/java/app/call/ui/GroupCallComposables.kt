/*
 * Draws the group call interface in Jetpack Compose from the state flow of AppServices.groupCalls,
 * and every button calls straight back into that controller. callScreen collects the state and
 * picks one of two layouts: a full-screen incoming prompt, or a header with a status line, a
 * participant grid and a row of controls. The grid hands each GroupTile to participantTile. That
 * shows a LiveKit video renderer through videoTrackView when the tile has a track, and an avatar
 * when it does not. videoTrackView ties a TextureViewRenderer to one track and detaches and
 * releases it when the track changes or the view leaves composition.
 */
@file:JvmName("GroupCallComposables")

package app.call.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableLongStateOf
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import app.AppServices
import app.call3.GroupCallPhase
import app.call3.GroupTile
import io.livekit.android.renderer.TextureViewRenderer
import io.livekit.android.room.track.VideoTrack
import kotlin.math.max
import kotlinx.coroutines.delay

/**
 * backgroundColor is also the icon color of a checked toggleButton, so a checked icon matches the
 * screen behind it.
 */
val backgroundColor = Color(0xFF101418)
val tileBackgroundColor = Color(0xFF1E252C)
val declineColor = Color(0xFFE34948)
val acceptColor = Color(0xFF2EAA4F)
/**
 * Used for the 3 dp border that participantTile draws while a tile's speaking flag is set.
 */
val speakingBorderColor = Color(0xFF3DDC84)

/**
 * Group call screen: the incoming prompt, or the header, participant grid and controls.
 */
@Composable
fun callScreen(onJoin: (Boolean) -> Unit) {
    // Every button on the screen acts on this one controller, and its state flow drives every
    // redraw.
    val calls = AppServices.groupCalls
    val state by calls.state.collectAsState()
    val context = LocalContext.current
    // The launcher's callback toggles the camera only when the permission is granted. A denial
    // does nothing else, so the camera stays off.
    val cameraPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) calls.toggleCamera()
    }
    // asks for the camera permission before the camera is turned on
    val toggleCamera = {
        if (state.camOn ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        ) {
            // When the camera is on the toggle runs without a permission check. Otherwise it
            // runs only if CAMERA is already granted.
            calls.toggleCamera()
        } else {
            cameraPermission.launch(Manifest.permission.CAMERA)
        }
    }
    // The status line reads this value. Each write from the ticking effect below triggers a
    // recomposition, which is what moves the timer forward.
    var now by remember { mutableLongStateOf(System.currentTimeMillis()) }
    // ticks the call timer
    LaunchedEffect(state.phase) {
        // state is a delegated State, so the loop reads the current phase on every pass. It stops
        // when the phase leaves Active, and the effect also restarts whenever the phase changes.
        while (state.phase == GroupCallPhase.Active) {
            now = System.currentTimeMillis()
            delay(1000)
        }
    }
    val keyboard = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Runs on every phase change. It hides the soft keyboard and clears focus, so neither carries
    // over into the call layout.
    LaunchedEffect(state.phase) {
        keyboard?.hide()
        focusManager.clearFocus()
    }

    // The empty tap detector takes taps that reach the screen's background and does nothing with
    // them.
    Box(
        Modifier.fillMaxSize()
            .background(backgroundColor)
            .pointerInput(Unit) { detectTapGestures { } }
    ) {
        // Only the incoming phase gets its own layout. Every other phase shares the header, grid
        // and controls below.
        when (state.phase) {
            GroupCallPhase.Incoming -> Column(
                Modifier.fillMaxSize().systemBarsPadding().padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(Modifier.height(64.dp))
                TitleAvatar(
                    title = state.title,
                    id = state.chatId,
                    size = 112.dp,
                    avatarId = AppServices.repo.findGroup(state.chatId)?.avatar
                )
                Spacer(Modifier.height(20.dp))
                Text(
                    state.title, color = Color.White,
                    fontSize = AppServices.textSize(26), fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis, maxLines = 2
                )
                Spacer(Modifier.height(6.dp))
                Text(
                    stringResource(2131361882) + if (state.video) " · ${stringResource(2131362092)}" else "",
                    color = Color.White.copy(alpha = 0.75f), fontSize = AppServices.textSize(16)
                )
                // The caller line and its spacer are left out when fromName is empty or only
                // whitespace.
                if (state.fromName.isNotBlank()) {
                    Spacer(Modifier.height(4.dp))
                    Text(
                        stringResource(2131361888, state.fromName),
                        color = Color.White.copy(alpha = 0.75f), fontSize = AppServices.textSize(15)
                    )
                }
                if (state.recording) {
                    Spacer(Modifier.height(8.dp))
                    reconnectingBanner()
                }
                // The weighted spacer takes up all the free height, which pushes the answer
                // buttons to the bottom of the screen.
                Spacer(Modifier.weight(1f))
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly
                ) {
                    actionButton(
                        declineIcon(), stringResource(2131361861), declineColor,
                        onClick = { calls.decline() }
                    )
                    // Accepting with this button calls onJoin(false). The videocam button below
                    // appears only for video calls and calls onJoin(true).
                    actionButton(
                        AppServices.callIcon(), stringResource(2131361883), acceptColor,
                        onClick = { onJoin(false) }
                    )
                    if (state.video) {
                        actionButton(
                            CallIcons.videocamIcon(), stringResource(2131361891), acceptColor,
                            onClick = { onJoin(true) }
                        )
                    }
                }
                Spacer(Modifier.height(24.dp))
            }

            else -> Column(
                Modifier.fillMaxSize().systemBarsPadding().padding(horizontal = 12.dp, vertical = 8.dp)
            ) {
                // header: title and status line
                Column(
                    Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        state.title, color = Color.White,
                        fontSize = AppServices.textSize(20), fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis, maxLines = 1
                    )
                    // the status depends on the phase's position in the enum
                    val status = when (state.phase.ordinal) {
                        // The branch depends on the phase's ordinal. Ordinal 3 builds the running
                        // timer, ordinal 4 uses endedText, and any other ordinal except 2 shows an
                        // empty line. Reordering the enum changes which text each phase gets.
                        2 -> stringResource(2131361859)
                        3 -> if (state.reconnecting) {
                            stringResource(2131361895)
                        } else {
                            // connectedAt wins once it is set (> 0). Before that the timer counts
                            // from startedAt.
                            val since = if (state.connectedAt > 0L) state.connectedAt else state.startedAt
                            // Integer division drops milliseconds, and max stops a negative value
                            // when since is later than now. For example, a difference of 125400 ms
                            // gives 125 seconds, which prints as "02:05".
                            val seconds = max((now - since) / 1000, 0L)
                            // From one hour up, the hours field is added. For example, 3725
                            // seconds gives 3725 / 3600 = 1, 3725 / 60 % 60 = 2 and 3725 % 60 = 5,
                            // which prints as "1:02:05".
                            val time = if (seconds >= 3600L) {
                                String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                            } else {
                                String.format("%02d:%02d", seconds / 60, seconds % 60)
                            }
                            // Floored at 1, so an empty tile list still reads as one participant.
                            // The count is passed both as the plural quantity and as the format
                            // argument.
                            val count = max(state.tiles.size, 1)
                            time + " · " + context.resources.getQuantityString(com.selletor.app.R.plurals.participant_count, count, count)
                        }
                        // Shows endedText when it is non-null, and a fixed string otherwise.
                        4 -> state.endedText ?: stringResource(2131361820)
                        else -> ""
                    }
                    Text(
                        status,
                        color = Color.White.copy(alpha = 0.75f), fontSize = AppServices.textSize(14)
                    )
                    // The banner stays hidden in the Ended phase even while recording is still
                    // true.
                    if (state.recording && state.phase != GroupCallPhase.Ended) {
                        Spacer(Modifier.height(6.dp))
                        reconnectingBanner()
                    }
                }

                // participant grid
                Box(Modifier.weight(1f).fillMaxWidth()) {
                    // The hint appears only in the Active phase with at most one tile. It is
                    // placed before the grid in the Box, so the grid draws over it.
                    if (state.phase == GroupCallPhase.Active && state.tiles.size <= 1) {
                        Text(
                            stringResource(2131361898),
                            Modifier.align(Alignment.BottomCenter).padding(bottom = 8.dp),
                            color = Color.White.copy(alpha = 0.6f), fontSize = AppServices.textSize(13)
                        )
                    }
                    // frontCamera goes in as the grid's speakerOn parameter. Further down, that
                    // value only decides mirroring of the local tile's video.
                    participantGrid(state.tiles, state.frontCamera)
                }

                // Controls appear only until the call ends. After that, a fixed 92 dp spacer takes
                // their place.
                if (state.phase != GroupCallPhase.Ended) {
                    Spacer(Modifier.height(12.dp))
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        toggleButton(
                            if (state.micOn) AppServices.micIcon() else CallIcons.micOffIcon(),
                            stringResource(2131361988), !state.micOn,
                            onClick = { calls.toggleMic() }
                        )
                        toggleButton(
                            AppServices.speakerIcon(), stringResource(2131362050), state.speakerOn,
                            onClick = { calls.toggleSpeaker() }
                        )
                        if (state.video) {
                            toggleButton(
                                if (state.camOn) CallIcons.videocamIcon() else CameraIcons.videocamOffIcon(),
                                stringResource(2131361842), !state.camOn,
                                onClick = { toggleCamera() }
                            )
                            // Never shown as checked. It is enabled only while the camera is on.
                            toggleButton(
                                switchCameraIcon(), stringResource(2131362059), false,
                                enabled = state.camOn,
                                onClick = { calls.switchCamera() }
                            )
                        }
                        // The hang-up button sits outside toggleButton. It is larger, red and
                        // always enabled while the controls are shown.
                        FilledIconButton(
                            onClick = { calls.hangUp() },
                            modifier = Modifier.size(64.dp),
                            colors = IconButtonDefaults.filledIconButtonColors(
                                containerColor = declineColor,
                                contentColor = Color.White
                            )
                        ) {
                            Icon(declineIcon(), null)
                        }
                    }
                    Spacer(Modifier.height(16.dp))
                } else {
                    Spacer(Modifier.height(92.dp))
                }
            }
        }
    }
}

@Composable
fun participantGrid(tiles: List<GroupTile>, speakerOn: Boolean) {
            // An empty list draws nothing, not even an empty grid.
            if (tiles.isEmpty()) return
            // Above 9 tiles, the layout switches to a scrolling three-column grid of square tiles.
            // No key is given for these items.
            if (tiles.size > 9) {
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    items(tiles) { tile ->
                        participantTile(tile, speakerOn, Modifier.aspectRatio(1f))
                    }
                }
                return
            }
            // The value is passed to chunked, so it sets how many tiles go in each row. For
            // example, 3 tiles give chunks of 2: one row of two tiles and one row with a single
            // tile.
            val rows = when {
                tiles.size <= 2 -> 1
                tiles.size <= 4 -> 2
                else -> 3
            }
            Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // Each chunk becomes one row of equal weight, so the rows share the available
                // height evenly.
                tiles.chunked(rows).forEach { rowTiles ->
                    Row(
                        Modifier.weight(1f).fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        rowTiles.forEach { tile ->
                            key(tile.key) {
                                // key(tile.key) keeps each tile's composition, including its video
                                // view, attached to the same participant when the list order
                                // changes.
                                participantTile(tile, speakerOn, Modifier.weight(1f).fillMaxSize())
                            }
                        }
                        // Short rows are padded with weighted spacers, so their tiles keep the
                        // width of a full row. For example, 5 tiles chunk as [3, 2], and the
                        // second row gets one spacer.
                        repeat(rows - rowTiles.size) { Spacer(Modifier.weight(1f)) }
                    }
                }
            }
        }

@Composable
fun participantTile(tile: GroupTile, speakerOn: Boolean, modifier: Modifier) {
            val shape = RoundedCornerShape(14.dp)
            // The clip comes before the background, so the fill follows the rounded shape. The
            // border is added only while the participant is speaking.
            Box(
                modifier
                    .clip(shape)
                    .background(tileBackgroundColor)
                    .then(
                        if (tile.speaking) Modifier.border(3.dp, speakingBorderColor, shape) else Modifier
                    )
            ) {
                val video = tile.video
                if (video != null) {
                    // Keying on the track throws away the old view when the tile's track object
                    // changes, so a new renderer is built for the new track.
                    key(video) {
                        // The video is mirrored only for the local tile, and only when the
                        // speakerOn argument is true.
                        videoTrackView(video, tile.isLocal && speakerOn, Modifier.fillMaxSize())
                    }
                } else {
                    Box(
                        Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        Avatar(
                            name = tile.name, id = tile.userId, size = 72.dp,
                            avatarId = tile.avatar
                        )
                    }
                }
                // name chip with mic-muted indicator
                Row(
                    Modifier.align(Alignment.BottomStart)
                        .padding(6.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color.Black.copy(alpha = 0.45f))
                        .padding(horizontal = 8.dp, vertical = 3.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The red mic-off icon and its gap appear only for muted participants.
                    if (!tile.micOn) {
                        Icon(
                            CallIcons.micOffIcon(),
                            null, tint = Color(0xFFFF7A7A), modifier = Modifier.size(14.dp)
                        )
                        Spacer(Modifier.width(4.dp))
                    }
                    Text(
                        if (tile.isLocal) stringResource(2131362068) else tile.name,
                        color = Color.White, fontSize = AppServices.textSize(13),
                        overflow = TextOverflow.Ellipsis, maxLines = 1
                    )
                }
            }
        }

@Composable
fun toggleButton(
            icon: ImageVector, label: String, checked: Boolean, enabled: Boolean = true,
            onClick: () -> Unit
        ) {
            // A checked button swaps to a white container with dark content. Disabled buttons use
            // fainter colors no matter what checked is.
            FilledIconButton(
                onClick = onClick,
                modifier = Modifier.size(52.dp).clip(CircleShape),
                enabled = enabled,
                colors = IconButtonDefaults.filledIconButtonColors(
                    containerColor = if (checked) Color.White else Color.White.copy(alpha = 0.16f),
                    contentColor = if (checked) backgroundColor else Color.White,
                    disabledContainerColor = Color.White.copy(alpha = 0.08f),
                    disabledContentColor = Color.White.copy(alpha = 0.35f)
                )
            ) {
                Icon(icon, label, Modifier.size(24.dp))
            }
        }

@Composable
@JvmName("actionButton")
fun actionButton(icon: ImageVector, label: String, color: Color, onClick: () -> Unit) {
            // The fixed 104 dp width keeps the answer buttons evenly spaced, and labels wrap to at
            // most two lines.
            Column(Modifier.width(104.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                FilledIconButton(
                    onClick = onClick,
                    modifier = Modifier.size(72.dp),
                    colors = IconButtonDefaults.filledIconButtonColors(
                        containerColor = color,
                        contentColor = Color.White
                    )
                ) {
                    Icon(icon, label, Modifier.size(28.dp))
                }
                Spacer(Modifier.height(8.dp))
                Text(
                    label, color = Color.White.copy(alpha = 0.85f), fontSize = AppServices.textSize(13),
                    textAlign = TextAlign.Center, maxLines = 2
                )
            }
        }

@Composable
fun reconnectingBanner() {
            // Shows a fixed string in red on a translucent dark pill. It takes no parameters.
            Text(
                stringResource(2131361837),
                color = Color(0xFFFF5A5A), fontSize = AppServices.textSize(13),
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color.Black.copy(alpha = 0.35f))
                    .padding(horizontal = 10.dp, vertical = 4.dp)
            )
        }

@Composable
fun videoTrackView(track: VideoTrack, mirror: Boolean, modifier: Modifier) {
            // A one-slot array, remembered per track, holds the renderer built by the factory so
            // that update and onDispose can reach it. A new track gets a fresh, empty slot.
            val holder = remember(track) { arrayOfNulls<TextureViewRenderer>(1) }
            // The factory runs once per view and wires the renderer to the track. The update
            // lambda runs on later recompositions and reapplies the mirror flag, so the view picks
            // up a changed mirror value without being rebuilt.
            AndroidView(
                factory = { ctx: Context ->
                    TextureViewRenderer(ctx).also {
                        // The renderer is stored before initialization, so onDispose can clean it
                        // up once the factory has run.
                        holder[0] = it
                        // The renderer draws only once it shares the room's rendering context.
                        AppServices.groupCalls.room?.initVideoRenderer(it)
                        it.setMirror(mirror)
                        track.addRenderer(it)
                    }
                },
                modifier = modifier,
                update = { holder[0]?.setMirror(mirror) }
            )
            // Keyed on the track, the renderer is detached and released when the track changes or
            // the view leaves composition. The slot is still null if the factory never ran, and
            // then nothing is removed.
            DisposableEffect(track) {
                // The renderer is taken off the track before it is released, so the track stops
                // delivering frames to it first.
                onDispose { holder[0]?.let { track.removeRenderer(it); it.release() } }
            }
        }
