package app.call.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.animation.LocalExtendedColors
import app.data.Me

/**
 * Draws one list row, picked by the item's runtime type as a contact row or a group row, and
 * follows it with an inset divider.
 */
@Composable
fun ChatListItemRenderer(
    items: List<KeyedItem>,
    onContactClick: (UserItem) -> Unit,
    onGroupClick: (GroupItem) -> Unit,
    selectedId: MutableState<Me?>,
    index: Int
) {
    // index must lie within items, or the lookup throws. Only contact rows get a selected id, read
    // from selectedId.value, which is null when nothing is selected.
    val item = items[index]
    when (item) {
        is UserItem -> ContactRow(
            item.user,
            selectedId.value?.id
        ) { onContactClick(item) }

        is GroupItem -> GroupRow(item.group) { onGroupClick(item) }
    }
    // The divider starts 80 dp in from the left and uses the theme divider colour with its alpha
    // set to 0.4.
    HorizontalDivider(
        modifier = Modifier.padding(start = 80.dp),
        color = LocalExtendedColors.current.divider.copy(alpha = 0.4f)
    )
}
