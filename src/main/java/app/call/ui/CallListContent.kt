package app.call.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import app.data.CallInfo

fun LazyListScope.CallListContent(
    items: List<CallInfo>,
    onItemClick: (CallInfo) -> Unit,
    onItemAction: (CallInfo) -> Unit,
    selectedState: MutableState<Int?>,
) {
    // Keying by id keeps item state across reorders. Ids must be unique within the list, because
    // duplicate keys make the lazy list throw.
    items(items, key = { it.id }) { item ->
        ChatListItemRenderer(
            item = item,
            onClick = onItemClick,
            onAction = onItemAction,
            selectedId = selectedState.value,
        )
    }
}
