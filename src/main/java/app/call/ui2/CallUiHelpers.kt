package app.call.ui2

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.text.format.Formatter
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.CallEnd
import androidx.compose.material.icons.filled.Cameraswitch
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material.icons.filled.VideocamOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.AppServices
import app.call.ui.MessageRowContent
import app.call.ui.ThemeLoadCoroutine
import app.data.FileInfo
import app.data.Message
import com.selletor.app.service.CallActionReceiver
import java.util.Locale
import app.data.Transcript
import app.call.ui.ApplyFloatSettingAction
import app.voice.VoicePlayer
import com.selletor.app.R
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.filled.GraphicEq
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import android.widget.Toast
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.IconButton
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.call.ui.ElapsedWatcher
import app.call.ui.LifecycleObserverAdapter
import app.voice.RecorderState
import app.voice.Stoppable
import app.voice.VoiceRecorder

/** Helpers the app's composables, call screens and notifications share. */
object CallUiHelpers {
    val callEndIcon: ImageVector get() = Icons.Filled.CallEnd
    val phoneIcon: ImageVector get() = Icons.Filled.Phone
    val videocamIcon: ImageVector get() = Icons.Filled.Videocam
    val videocamOffIcon: ImageVector get() = Icons.Filled.VideocamOff
    val micIcon: ImageVector get() = Icons.Filled.Mic
    val micOffIcon: ImageVector get() = Icons.Filled.MicOff
    val speakerIcon: ImageVector get() = Icons.AutoMirrored.Filled.VolumeUp
    val switchCameraIcon: ImageVector get() = Icons.Filled.Cameraswitch

    /** A notification button handled by CallActionReceiver (hang up, leave a group call). */
    @JvmStatic
    fun actionPendingIntent(context: Context, action: String, requestCode: Int): PendingIntent =
        CallActionReceiver.createCallActionIntent(context, action, requestCode)

    /** The app's string [id] formatted with [args]. */
    @JvmStatic
    fun getAppString(id: Int, vararg args: Any?): String = AppServices.app.getString(id, *args)

    /** The locale the app formats dates in: Russian or English, as its strings are. */
    @JvmStatic
    fun getSupportedLocale(): Locale = if (Locale.getDefault().language == "ru") Locale.getDefault() else Locale.ENGLISH

    /** Opens a tapped attachment: downloaded once, then shown by the app the system offers ([FileUploads.uploadSelected]). */
    @JvmStatic
    suspend fun openAttachment(context: Context, file: app.data.FileInfo) = app.call.ui.FileUploads.uploadSelected(context, file)

    /**
     * The input bar: attach (when [canSendFiles]), the text field, and send, or record while the
     * field is blank ([canRecord] enables it). [onSubmit] gets the trimmed, non-blank text.
     */
    @JvmStatic
    @Composable
    fun ChatInputBar(canSendFiles: Boolean, canRecord: Boolean, onAttach: () -> Any?, onRecord: () -> Any?, onSubmit: (Any?) -> Any?) {
        val text = remember { mutableStateOf<Any?>("") }
        MessageRowContent(canSendFiles, onAttach, onRecord, canRecord, onSubmit, text).invoke(currentComposer, 0)
    }

    /** A file message: its icon, name and size; a tap opens it. */
    @JvmStatic
    @Composable
    fun FileAttachment(file: FileInfo, onClick: () -> Unit) {
        val context = LocalContext.current
        Row(Modifier.clickable(onClick = onClick).padding(vertical = 2.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Filled.Description, contentDescription = null, modifier = Modifier.size(32.dp))
            Spacer(Modifier.width(8.dp))
            Column {
                Text(file.name, style = MaterialTheme.typography.bodyMedium)
                Text(
                    Formatter.formatShortFileSize(context, file.size), style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }

    /** An image message: its preview; a tap opens it. */
    @JvmStatic
    @Composable
    fun ImageAttachment(file: FileInfo, onClick: () -> Unit) {
        val context = LocalContext.current
        val bitmap by produceState<Any?>(null, file.id, ThemeLoadCoroutine(file, context))
        val image = bitmap as? Bitmap
        if (image == null) FileAttachment(file, onClick)
        else Image(
            image.asImageBitmap(), contentDescription = file.name, contentScale = ContentScale.Fit,
            modifier = Modifier.widthIn(max = 260.dp).heightIn(max = 320.dp).clickable(onClick = onClick)
        )
    }

    /**
     * A voice message: play state, a bar whose tap plays from that fraction of the message
     * ([ApplyFloatSettingAction] → VoicePlayer.seekOrPlay), its length and its transcript.
     */
    @JvmStatic
    @Composable
    fun VoiceMessage(message: Message, file: FileInfo) {
        val context = LocalContext.current
        val playing by VoicePlayer.playing.collectAsState()
        val pendingFraction = remember { mutableStateOf<Float?>(null) }
        val item = remember(file) { mutableStateOf(file) }
        val width = remember { mutableIntStateOf(0) }
        val seekLabel = stringResource(R.string.chat_voice_seek)
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    if (playing == file.id) Icons.Filled.GraphicEq else Icons.Filled.PlayArrow, contentDescription = null,
                    modifier = Modifier.size(28.dp)
                )
                Spacer(Modifier.width(6.dp))
                Box(
                    Modifier.width(150.dp).height(28.dp)
                        .onSizeChanged { width.intValue = it.width }
                        .semantics { contentDescription = seekLabel }
                        .pointerInput(file.id) {
                            detectTapGestures { offset ->
                                pendingFraction.value = if (width.intValue > 0) offset.x / width.intValue else 0f
                                ApplyFloatSettingAction(pendingFraction, context, item).invoke()
                            }
                        },
                    contentAlignment = Alignment.CenterStart
                ) {
                    Box(Modifier.fillMaxWidth().height(3.dp).background(MaterialTheme.colorScheme.onSurfaceVariant))
                }
                Spacer(Modifier.width(6.dp))
                Text(W2.d_2.n0(((file.durationMs ?: 0L) / 1000).toInt()), style = MaterialTheme.typography.bodyMedium)
            }
            message.transcript?.let { VoiceMessageStatus(it) }
        }
    }

    /** A voice message's transcript under it. */
    @JvmStatic
    @Composable
    fun VoiceMessageStatus(transcript: Transcript) {
        val text = transcript.text
        if (!text.isNullOrBlank()) {
            Text(text, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
    /**
     * The mic button once RECORD_AUDIO is granted: playback stops and [recorder] starts, unless
     * [inCall] (a call holds the microphone); a recorder that can't start shows a toast.
     */
    @JvmStatic
    fun startVoiceRecording(recorder: VoiceRecorder, context: Context, inCall: Boolean) {
        if (inCall) return
        VoicePlayer.stop()
        if (!recorder.start()) Toast.makeText(context, R.string.chat_voice_record_failed, Toast.LENGTH_SHORT).show()
    }

    /**
     * The bar in place of the input bar while [recorder] records: cancel, the time so far
     * (ElapsedWatcher, which stops it at 10 minutes), and stop-and-send ([onStop]), which also
     * runs when the app leaves the foreground.
     */
    @JvmStatic
    @Composable
    fun VoiceRecorderBar(recorder: RecorderState, onCancel: () -> Any?, onStop: () -> Any?) {
        val elapsed = remember { mutableLongStateOf(0L) }
        val stop = remember { mutableStateOf<() -> Unit>({}) }
        stop.value = { onStop() }
        val started = recorder.startedAt.value
        LaunchedEffect(started) { ElapsedWatcher(recorder, elapsed, stop).run() }
        val lifecycleOwner = LocalLifecycleOwner.current
        DisposableEffect(lifecycleOwner) {
            val observer = LifecycleObserverAdapter(0, object : Stoppable {
                override fun stop() = stop.value()
            })
            lifecycleOwner.lifecycle.addObserver(observer)
            onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
        }
        Row(Modifier.fillMaxWidth().padding(6.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = { onCancel() }) {
                Icon(Icons.Filled.Delete, contentDescription = stringResource(R.string.chat_voice_cancel))
            }
            Icon(Icons.Filled.Mic, contentDescription = null, tint = MaterialTheme.colorScheme.error)
            Spacer(Modifier.width(8.dp))
            Text(W2.d_2.n0((elapsed.longValue / 1000).toInt()), modifier = Modifier.weight(1f))
            IconButton(onClick = { onStop() }) {
                Icon(Icons.AutoMirrored.Filled.Send, contentDescription = stringResource(R.string.chat_voice_send))
            }
        }
    }

    /** A message bubble around [content] (ChatRows' Bubble), on the own side when [isMine]; content is a (ColumnScope) composable lambda. */
    @JvmStatic
    @Composable
    @Suppress("UNCHECKED_CAST")
    fun CallBubble(isMine: Boolean, content: Function3<*, *, *, *>) =
        app.call.components.CallBubble(isMine, content as @Composable androidx.compose.foundation.layout.ColumnScope.() -> Unit)

    /** The bar above a group chat while the group has a call (app.ui.GroupCallBar). */
    @JvmStatic
    @Composable
    fun GroupCallBar(callCount: Int, videoCall: Boolean, onJoin: () -> Unit) = app.ui.GroupCallBar(callCount, videoCall, onJoin)

    /** A call message's entry (app.call.ui.CallEntry): direction and result, [isMine] for an own call. */
    @JvmStatic
    @Composable
    fun CallDetails(message: Message, isMine: Boolean) = app.call.ui.CallEntry(message, isMine)

    /** A system message as a centred label (app.call.components.SystemMessageRow), [themed] over a wallpaper. */
    @JvmStatic
    fun CallHistoryRow(message: Message, themed: Boolean, composer: androidx.compose.runtime.Composer, changed: Int) =
        app.call.components.SystemMessageRow(message, themed, composer, changed)

    /** A message in its bubble with time and, on own messages, whether it was [seen] (app.call.components.CallHistoryRow). */
    @JvmStatic
    fun CallRow(message: Message, isMine: Boolean, seen: Boolean, onOpen: (Any?) -> Any?, composer: androidx.compose.runtime.Composer, changed: Int) =
        app.call.components.CallHistoryRow(message, isMine, seen, onOpen, composer, changed)

    /** Another member's message in a group: the sender's name when [showName], then [bubble] (app.call.components.SelectableMessageRow). */
    @JvmStatic
    fun ChatHeader(senderId: Int?, showName: Boolean, themed: Boolean, bubble: Any, composer: androidx.compose.runtime.Composer, changed: Int) =
        app.call.components.SelectableMessageRow(senderId, showName, themed, bubble, composer, changed)

    /** An own message still being sent, with retry and cancel once it failed (app.call.components.MessageBubble). */
    @JvmStatic
    fun MessageBubble(pending: app.data.PendingMessage, onRetry: () -> Any?, onCancel: () -> Any?, composer: androidx.compose.runtime.Composer, changed: Int) =
        app.call.components.MessageBubble(pending, onRetry, onCancel, composer, changed)

    /** A centred label in the message list, such as a day's date (app.call.components.CallRow), [themed] over a wallpaper. */
    @JvmStatic
    fun MessageText(text: String, themed: Boolean, composer: androidx.compose.runtime.Composer, changed: Int) =
        app.call.components.CallRow(text, themed, composer, changed)
}
