/*
 * Fills the trailing actions of the group screen's top bar. It shows a small progress spinner
 * while busy is true and, when showSelectionAppBarTitle is true, an overflow button that opens the
 * group menu. The button sets menuExpanded to true and DropdownMenu reads it; both the dismiss
 * handler and every item in DropdownMenuContent set it back to false. The same busy state disables
 * the button, so the menu cannot be reopened while a photo removal started from it is still
 * running.
 */
package app.call.ui

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.data.SessionManager
import app.data.Group
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun RowScope.TopAppBarContent(
    showSelectionAppBarTitle: Boolean,
    busy: MutableState<Boolean>,
    menuExpanded: MutableState<Boolean>,
    launcher: ManagedActivityResultLauncher<String, Uri?>,
    state: Group,
    coroutineScope: CoroutineScope,
    context: Context,
    listState: SessionManager,
    selectedChatId: Int,
    showRenameDialog: MutableState<Boolean>,
    showLeaveDialog: MutableState<Boolean>,
) {
    if (busy.value) {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            strokeWidth = 2.dp,
        )
    }
    if (showSelectionAppBarTitle) {
        // The Box wraps both the button and the menu, so DropdownMenu is positioned relative to
        // the button.
        Box {
            IconButton(
                onClick = { menuExpanded.value = true },
                enabled = !busy.value,
            ) {
                Icon(Icons.Default.MoreVert, contentDescription = androidx.compose.ui.res.stringResource(R.string.menu))
            }
            DropdownMenu(
                expanded = menuExpanded.value,
                onDismissRequest = { menuExpanded.value = false },
            ) {
                // listState is the SessionManager and selectedChatId is the group id. They are
                // passed by position into DropdownMenuContent's repository and groupId parameters.
                DropdownMenuContent(
                    launcher,
                    state,
                    coroutineScope,
                    context,
                    listState,
                    selectedChatId,
                    menuExpanded,
                    showRenameDialog,
                    busy,
                    showLeaveDialog,
                )
            }
        }
    }
}
