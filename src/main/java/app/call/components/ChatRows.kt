/*
 * Draws each kind of row in a chat's message list: date headers, system notices, messages still
 * being sent and sent messages. The public entry points take a raw Composer and run their content
 * through composeWith, so callers that hold only a Composer can draw them; their changed flags are
 * not read. Label and Bubble are the two shared shells. Label centres a caption, and Bubble places
 * a rounded surface at the end of the row for own messages and at the start for others.
 */
package app.call.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import P.composeWith
import app.AppServices
import app.call.ui2.CallUiHelpers
import app.data.Message
import app.data.PendingMessage
import com.selletor.app.R
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

// The rows of the chat's message list, called with the composer by ChatRowContent and MessageRowContent.

private val timeFormat = DateTimeFormatter.ofPattern("HH:mm")

/**
 * Parses createdAt as an ISO-8601 instant and formats it as hours and minutes in the device's time
 * zone; an unparsable value yields an empty string instead of throwing, so the row still draws.
 */
private fun timeOf(message: Message): String =
    runCatching { Instant.parse(message.createdAt).atZone(ZoneId.systemDefault()).format(timeFormat) }.getOrDefault("")

/**
 * When themed is true, the caption becomes white text on a semi-transparent black pill, so it
 * stays readable over a background; otherwise it is plain muted text.
 */
@Composable
private fun Label(text: String, themed: Boolean) {
    // With full width and centred content, the label stays in the middle of the row whatever its
    // length.
    Box(Modifier.fillMaxWidth().padding(vertical = 4.dp), contentAlignment = Alignment.Center) {
        // Clip and background come before padding, so the pill extends 10dp to each side of the
        // text and 3dp above and below it.
        Text(
            text,
            style = MaterialTheme.typography.labelMedium,
            color = if (themed) Color.White else MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = if (themed) Modifier.clip(RoundedCornerShape(12.dp)).background(Color(0x66000000)).padding(horizontal = 10.dp, vertical = 3.dp)
            else Modifier
        )
    }
}

/**
 * The side and the container colour both come from isMine, so own and other messages differ in two
 * ways.
 */
@Composable
private fun Bubble(isMine: Boolean, content: @Composable ColumnScope.() -> Unit) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = if (isMine) Arrangement.End else Arrangement.Start) {
        // widthIn caps the bubble at 300dp. Long text wraps inside that width, and short text
        // keeps the bubble narrow.
        Surface(
            shape = RoundedCornerShape(14.dp),
            color = if (isMine) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant,
            modifier = Modifier.widthIn(max = 300.dp)
        ) {
            // Content runs in this Column's scope, so callers can align single children, as
            // CallHistoryRow does with the time row.
            Column(Modifier.padding(horizontal = 10.dp, vertical = 6.dp)) { content() }
        }
    }
}

/** The date header above a day's first message. */
fun CallRow(label: String, themed: Boolean, composer: Composer, changed: Int) {
    // The label text is drawn exactly as given, with themed styling and no date formatting done
    // here.
    composeWith(composer) { Label(label, themed) }
}

/** A system message (group created, members added, …) as a centred label. */
fun SystemMessageRow(message: Message, themed: Boolean, composer: Composer, changed: Int) {
    // describeSystemEvent builds the visible text from the message's system field and text.
    composeWith(composer) { Label(app.util.CommonHelpers.describeSystemEvent(message.system, message.text), themed) }
}

/** Another member's message in a group: the sender's name above the first of a run, then the bubble. */
fun SelectableMessageRow(senderId: Int?, showName: Boolean, themed: Boolean, bubble: Any, composer: Composer, changed: Int) {
    // The cast is unchecked, so a bubble of any other type fails only when content() is invoked.
    @Suppress("UNCHECKED_CAST")
    val content = bubble as @Composable () -> Unit
    composeWith(composer) {
        Column {
            // A null senderId hides the name even when showName is true.
            if (showName && senderId != null) {
                // Falls back to the default user name string when the repository has no name for
                // this id.
                Text(
                    AppServices.repo.getUserName(senderId) ?: stringResource(R.string.default_user_name),
                    style = MaterialTheme.typography.labelMedium,
                    fontWeight = FontWeight.SemiBold,
                    color = if (themed) Color.White else MaterialTheme.colorScheme.primary,
                    modifier = Modifier.padding(start = 6.dp, top = 4.dp, bottom = 2.dp)
                )
            }
            // The bubble sits below the name, or alone when no name is drawn.
            content()
        }
    }
}

/** An own message still being sent: a clock, or when sending failed its error with retry and cancel. */
fun MessageBubble(pending: PendingMessage, onRetry: () -> Any?, onCancel: () -> Any?, composer: Composer, changed: Int) {
    composeWith(composer) {
        // Messages still being sent are always drawn as the user's own.
        Bubble(isMine = true) {
            // Text takes priority over the file name; with neither, the line is empty.
            Text(pending.text ?: pending.fileName.orEmpty())
            // The failed flag selects the error view with its actions; otherwise a clock shows
            // that sending is still in progress.
            if (pending.failed) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        Icons.Filled.ErrorOutline, contentDescription = stringResource(R.string.chat_failed),
                        tint = MaterialTheme.colorScheme.error, modifier = Modifier.size(16.dp)
                    )
                    Spacer(Modifier.width(4.dp))
                    // Shows the stored error when there is one, else the generic failure string.
                    Text(
                        pending.error ?: stringResource(R.string.chat_failed),
                        style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.error
                    )
                }
                Row {
                    // What the callbacks return is ignored; each button only triggers its
                    // callback.
                    TextButton(onClick = { onRetry() }) { Text(stringResource(R.string.chat_retry)) }
                    TextButton(onClick = { onCancel() }) { Text(stringResource(R.string.cancel)) }
                }
            } else {
                // align(End) puts the clock at the bubble's trailing edge, where the time of sent
                // messages appears.
                Icon(
                    Icons.Filled.Schedule, contentDescription = stringResource(R.string.chat_sending),
                    modifier = Modifier.size(14.dp).align(Alignment.End)
                )
            }
        }
    }
}

/**
 * A message: its text, file, image, voice message or call in a bubble, with its time and, on own
 * messages, whether the other side has [seen] it. Tapping a file or image hands its FileInfo to [onOpen].
 */
fun CallHistoryRow(message: Message, isMine: Boolean, seen: Boolean, onOpen: (Any?) -> Any?, composer: Composer, changed: Int) {
    composeWith(composer) {
        Bubble(isMine) {
            // Reading file once into a local lets the smart cast to non-null hold in every branch
            // below.
            val file = message.file
            // Branch order decides the view. A voice message with a file goes to the player before
            // the image check, so a voice file with an image/ MIME type still plays as voice. Any
            // file also outranks a call record.
            when {
                message.kind == "voice" && file != null -> CallUiHelpers.VoiceMessage(message, file)
                // Only MIME types starting with image/ get the inline image; every other file gets
                // the generic attachment.
                file != null && file.mime.startsWith("image/") -> CallUiHelpers.ImageAttachment(file) { onOpen(file) }
                file != null -> CallUiHelpers.FileAttachment(file) { onOpen(file) }
                // A call message with call details gets the full entry. Without details it falls
                // back to its text, or to the generic call label.
                message.kind == "call" && message.call != null -> app.call.ui.CallEntry(message, isMine)
                message.kind == "call" -> Text(message.text ?: stringResource(R.string.call))
                else -> Text(message.text.orEmpty())
            }
            // The time row sits below the content, aligned to the bubble's end.
            Row(Modifier.align(Alignment.End), verticalAlignment = Alignment.CenterVertically) {
                Text(timeOf(message), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                // Only own messages show ticks: a single Done while sent, DoneAll once seen.
                if (isMine) {
                    Spacer(Modifier.width(3.dp))
                    Icon(
                        if (seen) Icons.Filled.DoneAll else Icons.Filled.Done,
                        contentDescription = stringResource(if (seen) R.string.chat_seen else R.string.chat_sent),
                        modifier = Modifier.size(14.dp)
                    )
                }
            }
        }
    }
}

/** The bubble of a message, for callers outside this file (CallUiHelpers.CallBubble). */
@Composable
fun CallBubble(isMine: Boolean, content: @Composable ColumnScope.() -> Unit) = Bubble(isMine, content)
