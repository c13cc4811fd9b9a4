/*
 * Renders the items of a group's overflow menu: rename, change photo, remove photo when one
 * exists, and leave. Each click first sets menuExpanded to false, so the menu closes before its
 * action runs. Rename and leave only raise their dialog flags for the caller to act on. The photo
 * change hands off to the given launcher. Photo removal calls the repository inside coroutineScope
 * and toggles the shared busy state around that call.
 */
package app.call.ui

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.ExitToApp
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.data.SessionManager
import app.data.Group
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun ColumnScope.DropdownMenuContent(
    launcher: ManagedActivityResultLauncher<String, Uri?>,
    group: Group,
    coroutineScope: CoroutineScope,
    context: Context,
    repository: SessionManager,
    groupId: Int,
    menuExpanded: MutableState<Boolean>,
    showRenameDialog: MutableState<Boolean>,
    busy: MutableState<Boolean>,
    showLeaveDialog: MutableState<Boolean>,
) {
    DropdownMenuItem(
        text = { Text(stringResource(R.string.rename_group)) },
        onClick = {
            menuExpanded.value = false
            showRenameDialog.value = true
        },
        leadingIcon = { Icon(Icons.Outlined.Edit, contentDescription = null) },
    )
    DropdownMenuItem(
        text = { Text(stringResource(R.string.change_group_photo)) },
        onClick = {
            menuExpanded.value = false
            launcher.launch("image/*")
        },
        leadingIcon = { Icon(Icons.Outlined.Image, contentDescription = null) },
    )
    // Removing the photo is only offered when the group has one.
    if (group.avatarId != null) {
        DropdownMenuItem(
            text = { Text(stringResource(R.string.remove_group_photo)) },
            onClick = {
                menuExpanded.value = false
                coroutineScope.launch {
                    // busy is set before the repository call and cleared after it. For the whole
                    // removal, TopAppBarContent therefore shows its progress indicator and
                    // disables the menu button.
                    busy.value = true
                    // The numeric groupId is passed here rather than anything read from group; the
                    // caller supplies both and has to keep them consistent.
                    repository.removeGroupAvatar(context, groupId)
                    busy.value = false
                }
            },
            leadingIcon = { Icon(Icons.Outlined.Delete, contentDescription = null) },
        )
    }
    // Like rename, leaving only sets a flag here; confirming and acting on it is left to whoever
    // reads showLeaveDialog.
    DropdownMenuItem(
        text = { Text(stringResource(R.string.leave_group)) },
        onClick = {
            menuExpanded.value = false
            showLeaveDialog.value = true
        },
        leadingIcon = { Icon(Icons.Outlined.ExitToApp, contentDescription = null) },
    )
}
