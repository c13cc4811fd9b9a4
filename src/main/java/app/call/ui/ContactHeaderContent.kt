/*
 * Builds a header row with an avatar, a one-line name and a caption. It handles three cases,
 * checked in this order: a group, a pending invite, then an ordinary contact. If isGroup and
 * isPendingInvite are both true, the group case is used. Only the group header is clipped and
 * clickable, so onClick does nothing in the other two cases. Each name falls back to an empty
 * string when its source is null.
 */
package app.call.ui

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import app.animation.LocalAppTypography
import app.animation.LocalExtendedColors
import app.data.Contact
import app.data.Group
import app.data.Me

@Composable
fun ContactHeaderContent(
    isGroup: Boolean,
    group: Group?,
    onClick: () -> Unit,
    isPendingInvite: Boolean,
    memberCount: Int?,
    context: Context,
    maxLines: Int,
    nameState: MutableState<Me?>,
    contact: Contact?,
    isMuted: Boolean
) {
    // In this case memberCount must not be null, because it is forced with !! to serve as the
    // avatar id. The click is enabled only when group is not null. For the caption,
    // getQuantityString gets the member count twice: once to choose the plural form and once as
    // the format argument. A group with 3 memberIds therefore shows the plural form for 3 with 3
    // filled in. A null group gives an empty caption.
    if (isGroup) {
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .clickable(enabled = group != null, onClick = onClick)
                .padding(start = 0.dp, top = 2.dp, end = 8.dp, bottom = 2.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            content = {
                val groupTitle = group?.title ?: ""
                TitleAvatar(
                    title = groupTitle,
                    id = memberCount!!,
                    avatarId = group?.avatar,
                    size = 38.dp
                )
                Spacer(modifier = Modifier.size(10.dp))
                Column(
                    content = {
                        Text(
                            text = groupTitle,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = LocalAppTypography.current.bodyStyle
                        )
                        Text(
                            text = if (group != null) context.resources.getQuantityString(
                                R.plurals.participants_count,
                                group.memberIds.size,
                                group.memberIds.size
                            ) else "",
                            color = LocalExtendedColors.current.textSecondary,
                            style = LocalAppTypography.current.captionStyle
                        )
                    }
                )
            }
        )
    } else if (isPendingInvite) {
        // This row takes its name and avatar from nameState.value, so a null value shows blank
        // text. The caption is always the pending_subtitle string. Here and in the contact row,
        // maxLines is passed as the avatar id.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            content = {
                val pendingName = nameState.value?.displayName ?: ""
                Avatar(
                    name = pendingName,
                    id = maxLines,
                    size = 38.dp,
                    avatarId = nameState.value?.avatar
                )
                Spacer(modifier = Modifier.size(10.dp))
                Column(
                    content = {
                        Text(
                            text = nameState.value?.displayName ?: "",
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = LocalAppTypography.current.bodyStyle
                        )
                        Text(
                            text = stringResource(id = R.string.pending_subtitle),
                            color = LocalExtendedColors.current.textSecondary,
                            style = LocalAppTypography.current.captionStyle
                        )
                    }
                )
            }
        )
    } else {
        // The avatar is drawn in grayscale when isMuted is false. It shows a badge only when
        // contact is not null and its online flag is true.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            content = {
                val contactName = contact?.displayName ?: ""
                Avatar(
                    name = contactName,
                    id = maxLines,
                    size = 38.dp,
                    grayscale = !isMuted,
                    showBadge = contact?.online == true,
                    avatarId = contact?.avatar
                )
                Spacer(modifier = Modifier.size(10.dp))
                Column(
                    content = {
                        Text(
                            text = contact?.displayName ?: "",
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = LocalAppTypography.current.bodyStyle
                        )
                        val statusText = when {
                            // The cases are tried from top to bottom, so a status of "deleted" or
                            // "disabled" takes priority over the online flag. For example, a
                            // contact with status "disabled" and online true shows user_disabled,
                            // not user_online. lastSeenAt goes through relativeTime only when
                            // neither status matches and the contact is offline.
                            contact == null -> ""
                            contact.status == "deleted" -> stringResource(id = R.string.user_deleted)
                            contact.status == "disabled" -> stringResource(id = R.string.user_disabled)
                            // The caption colour depends only on online, so an online contact
                            // whose status is deleted or disabled still gets textColorValue.
                            contact.online -> stringResource(id = R.string.user_online)
                            else -> relativeTime(contact.lastSeenAt)
                        }
                        Text(
                            text = statusText,
                            color = if (contact?.online == true) textColorValue else LocalExtendedColors.current.textSecondary,
                            style = LocalAppTypography.current.captionStyle
                        )
                    }
                )
            }
        )
    }
}
