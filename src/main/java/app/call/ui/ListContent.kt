/*
 * Adds one lazy-list item per chat entry, keyed by the entry's key so Compose can follow rows when
 * they reorder. Each row is drawn by a new ListItemContent given the same settings plus the item
 * scope and the index.
 */
package app.call.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.data.ChatState
import app.data.SessionManager
import kotlinx.coroutines.CoroutineScope

class ListContent(
    private val items: java.util.ArrayList<ChatListItem>,
    private val showEditButton: Boolean,
    private val isDraggable: Boolean,
    private val sessionManager: SessionManager,
    private val editingChatId: MutableState<*>,
    private val isManageMode: Boolean,
    private val styledItem: ChatState,
    private val scope: CoroutineScope,
    private val context: Context
) : Function1<LazyListScope, Unit> {
    override operator fun invoke(lazyListScope: LazyListScope) {
        // Keys must be unique within the list, because Compose rejects duplicate keys.
        lazyListScope.items(items.size, key = { index -> items[index].key }) { index ->
            ListItemContent(items, showEditButton, isDraggable, sessionManager, editingChatId, isManageMode, styledItem, scope, context)(this, index)
        }
    }
}
