/*
 * Shows a chat list of contact and group rows inside the given padding, or a centred message when
 * the list is empty, and can lay a confirmation dialog over it. Both the dialog and the
 * empty-state text read MutableState values owned by the caller, so a write to isLoading or title
 * elsewhere recomposes this screen.
 */
package app.call.ui

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.animation.LocalExtendedColors
import app.data.Me

@Composable
fun ChatListContent(
    pad: PaddingValues,
    context: Context,
    items: List<KeyedItem>,
    groups: List<GroupItem>,
    filterState: MutableState<Me?>,
    onItemClick: (UserItem) -> Unit,
    onGroupClick: (GroupItem) -> Unit,
    isLoading: MutableState<Boolean>,
    title: MutableState<String?>
) {
    // The dialog depends only on isLoading. Dismissing it sets isLoading to false, so the dialog
    // goes away on the next recomposition. Confirming passes the same state object and the context
    // to onDialogConfirm.
    if (isLoading.value) {
        ConfirmDialog(
            { isLoading.value = false },
            { onDialogConfirm(isLoading, context) }
        )
    }
    // Only items chooses between the empty message and the list.
    if (items.isEmpty()) {
        // When title.value is null, the text falls back to the no_contacts string resource.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(pad),
            contentAlignment = Alignment.Center,
            content = {
                Text(
                    text = title.value ?: stringResource(id = R.string.no_contacts),
                    modifier = Modifier.padding(32.dp),
                    color = LocalExtendedColors.current.textSecondary
                )
            }
        )
    } else {
        // The rows are built from items, contacts and groups. filterState is passed through as the
        // selected state, and the two click callbacks go to contact and group rows.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(pad),
            content = {
                ChatListRows(
                    items = items,
                    onContactClick = onItemClick,
                    onGroupClick = onGroupClick,
                    selectedState = filterState
                )
            }
        )
    }
}
