package app.call.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.AppServices
import app.data.Group

// The member and leave rows of the group details list (LazyListContent).

/** One member: avatar, name, the owner marked; in select mode (the owner) the others get a remove button that asks first. */
@Composable
internal fun LazyItemScope.MemberRow(
    memberId: Long,
    selectedMemberId: Int?,
    memberToRemove: MutableState<Long?>,
    showRemoveMemberDialog: MutableState<Boolean>,
    group: Group,
    isSelectionMode: Boolean,
    memberMenuTarget: MutableState<Long?>,
    busy: MutableState<Boolean>,
) {
    val repository = AppServices.repo
    val contacts by repository.contactsState.collectAsState()
    val me by repository.currentUser.collectAsState()
    val id = memberId.toInt()
    val contact = contacts.firstOrNull { it.id == id }
    val name = if (id == me?.id) me?.displayName ?: "" else contact?.displayName ?: stringResource(R.string.unknown)
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Avatar(name, id, 40.dp, contact != null && !contact.isActive, contact?.online ?: false, contact?.avatar ?: me?.avatar)
        Spacer(Modifier.width(14.dp))
        Column(Modifier.weight(1f)) {
            Text(name, style = MaterialTheme.typography.bodyLarge)
            if (id == group.ownerId) {
                Text(stringResource(R.string.group_owner), color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelMedium)
            }
        }
        if (isSelectionMode && id != selectedMemberId) {
            IconButton(onClick = { memberToRemove.value = memberId; showRemoveMemberDialog.value = true }, enabled = !busy.value) {
                Icon(Icons.Filled.Close, stringResource(R.string.remove_member_named, name))
            }
        }
    }
}

/** The leave row: asks before the group is left. */
@Composable
internal fun LazyItemScope.LeaveGroupItem(busy: MutableState<Boolean>, showLeaveDialog: MutableState<Boolean>) {
    Row(
        Modifier.fillMaxWidth().clickable(enabled = !busy.value) { showLeaveDialog.value = true }.padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Icon(Icons.AutoMirrored.Filled.ExitToApp, null, tint = MaterialTheme.colorScheme.error)
        Text(stringResource(R.string.leave_group), color = MaterialTheme.colorScheme.error)
    }
}
