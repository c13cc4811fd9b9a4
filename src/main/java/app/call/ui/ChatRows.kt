/*
 * Draws the home screen's chat rows. ContactRow and GroupRow each pass an avatar slot, a title,
 * the last message, a fallback time and an unread count to the private ChatRow. ChatRow shows the
 * last message's time, or the fallback time when there is no last message. It also shows a preview
 * built by previewText, which puts a prefix on the user's own messages. The logout dialog and its
 * confirm handler are here too: the handler closes the dialog before it hands the logout to the
 * activity.
 */
package app.call.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.AppServices
import app.actions.SessionAction
import app.animation.LocalExtendedColors
import app.call.ui2.CallUiHelpers
import app.data.Contact
import app.data.Group
import app.data.LastMessage
import com.selletor.app.ui.MainActivity

/** A contact's chat row: avatar with presence, name, last message and unread count. [meId] marks own messages. */
@Composable
fun ContactRow(contact: Contact, meId: Int?, onClick: () -> Unit) {
    // The contact's lastActivityAt is the time shown only when it has no last message.
    ChatRow(
        { Avatar(contact.displayName, contact.id, 48.dp, !contact.isActive, contact.online, contact.avatar) },
        contact.displayName, contact.lastMessage, contact.lastActivityAt, contact.unread, meId, onClick
    )
}

/** A group's chat row: avatar, title, last message and unread count. */
@Composable
fun GroupRow(group: Group, onClick: () -> Unit) {
    // A group with no activity time falls back to its creation time. meId is null while no user is
    // loaded, and then no preview gets the own-message prefix.
    ChatRow(
        { TitleAvatar(group.title, group.id, 48.dp, group.avatar) },
        group.title, group.lastMessage, group.lastActivityAt ?: group.createdAt, group.unread,
        AppServices.repo.meState.value?.id, onClick
    )
}

/**
 * The row puts the avatar, then a 16 dp gap, then a column filling the rest of the width: title
 * and time on top, preview and unread badge below.
 */
@Composable
private fun ChatRow(
    avatar: @Composable () -> Unit, title: String, last: LastMessage?, activityAt: String?, unread: Int,
    meId: Int?, onClick: () -> Unit,
) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        avatar()
        Spacer(Modifier.width(16.dp))
        // weight(1f) gives the text column all the width left after the avatar, so long text is
        // cut short rather than pushing the row wider.
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The title takes the leftover width, so the time always keeps its full width and
                // the title is cut with an ellipsis.
                Text(title, Modifier.weight(1f), fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // The last message's time wins over activityAt; when both are null,
                // formatMessageTime gets null.
                Text(formatMessageTime(last?.createdAt ?: activityAt), color = LocalExtendedColors.current.textSecondary,
                    style = MaterialTheme.typography.bodySmall)
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // With no last message the preview is an empty string, so the second line still
                // takes its place in the row.
                Text(last?.let { previewText(it, meId) } ?: "", Modifier.weight(1f), maxLines = 1, overflow = TextOverflow.Ellipsis,
                    color = LocalExtendedColors.current.textSecondary, style = MaterialTheme.typography.bodyMedium)
                // The badge shows only for a count above zero.
                if (unread > 0) {
                    // Screen readers get the unread_count wording for the count instead of the
                    // bare number.
                    val label = stringResource(R.string.unread_count, unread)
                    // Padding before clip leaves an 8 dp gap outside the circle; the padding after
                    // background sits inside it, around the digits.
                    Text(
                        unread.toString(),
                        Modifier.padding(start = 8.dp).clip(CircleShape).background(MaterialTheme.colorScheme.primary)
                            .padding(horizontal = 7.dp, vertical = 1.dp).semantics { contentDescription = label },
                        color = MaterialTheme.colorScheme.onPrimary, style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
        }
    }
}

/** The one-line preview of [last]: its text, or what it holds (a system message its event); own messages get "You:". */
fun previewText(last: LastMessage, meId: Int?): String {
    // Only a file falls back to a label when its text is blank; any kind not listed shows its
    // text, or an empty string when there is none.
    val body = when (last.kind) {
        "file" -> last.text?.takeIf { it.isNotBlank() } ?: CallUiHelpers.getAppString(R.string.preview_file)
        "voice" -> CallUiHelpers.getAppString(R.string.preview_voice)
        "call" -> CallUiHelpers.getAppString(R.string.preview_call)
        "system" -> app.util.CommonHelpers.describeSystemEvent(last.system, last.text)
        else -> last.text ?: ""
    }
    // The prefix needs a non-null sender equal to meId and a kind other than system. For example,
    // senderId 5, meId 5 and kind "voice" give the prefixed voice label, while a null meId never
    // matches.
    return if (last.senderId != null && last.senderId == meId && last.kind != "system") CallUiHelpers.getAppString(R.string.you_prefix, body) else body
}

/** The logout confirmation of the home screen. */
@Composable
fun ConfirmDialog(onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // Tapping outside the dialog and pressing cancel both call onDismiss, so each one only closes
    // it.
    AlertDialog(
        onDismissRequest = onDismiss,
        text = { Text(stringResource(R.string.logout_confirm)) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(R.string.logout)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
    )
}

/** The confirmed logout: closes the dialog [shown] and logs out through the activity ([SessionAction] kind 6). */
fun onDialogConfirm(shown: MutableState<Boolean>, context: Context) {
    // The dialog closes whatever the context is; the logout runs only when the context is a
    // MainActivity.
    shown.value = false
    (context as? MainActivity)?.let { SessionAction(it, 6, AppServices.repo)() }
}
