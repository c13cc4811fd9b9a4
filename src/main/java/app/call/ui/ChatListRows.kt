/*
 * Adds one lazy-list row per keyed item, each drawn by ChatListItemRenderer with the whole list,
 * its index, both click handlers and the shared selection state.
 */
package app.call.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import app.data.Me

fun LazyListScope.ChatListRows(
    items: List<KeyedItem>,
    onContactClick: (UserItem) -> Unit,
    onGroupClick: (GroupItem) -> Unit,
    selectedState: MutableState<Me?>,
) {
    // Keys must be unique within the list.
    items(items.size, key = { items[it].key }) { index ->
        ChatListItemRenderer(
            items = items,
            onContactClick = onContactClick,
            onGroupClick = onGroupClick,
            selectedId = selectedState,
            index = index,
        )
    }
}
