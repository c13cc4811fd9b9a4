package app.call.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import app.calls.CallIcons
import app.data.Message
import app.icons.AppIcons
import com.selletor.app.R

/**
 * A call message in the chat history: a 1:1 call through CallHeaderContent (its direction and result as the
 * title, the duration of an answered call), a group call through CallItemContentLambda (time, duration,
 * participants). Both end with the recording and transcript status.
 */
@Composable
fun CallEntry(message: Message, isMine: Boolean) {
    val call = message.call ?: return
    if (call.kind == "group") {
        val info = listOfNotNull(
            formatTime(message.createdAt),
            call.duration?.let { formatDuration(it) },
            call.participants.size.takeIf { it > 0 }?.let { pluralStringResource(R.plurals.participant_count, it, it) }
        )
        CallItemContentLambda(call, call.video, info).invoke()
        return
    }
    val answered = call.result == "answered" || call.result == "ended"
    val title = when (call.result) {
        "answered", "ended" -> if (isMine) R.string.call_outgoing else R.string.call_incoming
        "missed" -> if (isMine) R.string.call_outgoing_missed else R.string.call_missed_entry
        "rejected" -> if (isMine) R.string.call_outgoing_rejected else R.string.call_rejected
        "busy" -> R.string.call_busy
        "offline" -> R.string.call_offline
        "cancelled" -> R.string.call_cancelled
        "answered_elsewhere" -> R.string.call_answered_elsewhere
        else -> R.string.call_failed
    }
    CallHeaderContent(
        call,
        if (call.video) CallIcons.video() else AppIcons.call(),
        if (answered) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error,
        stringResource(title),
        message,
        answered,
    )
}
