/*
 * Draws one contact row of a selectable list: avatar, name and a checkbox that is ticked when the
 * contact's id is in selectedIds. Tapping the row and tapping the checkbox both call onItemClick
 * with the contact, so selection changes only through that callback and the lists passed in.
 */
package app.call.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.data.Contact

class SelectableItemContent(
    private val items: List<Contact>,
    private val selectedIds: List<Int?>,
    private val onItemClick: (Contact) -> Unit
) {

    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val item = items[index]
        val isSelected = selectedIds.contains(item.id)
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = { onItemClick(item) })
                .padding(16.dp, 8.dp)
        ) {
            Avatar(item.displayName, item.id, 40.dp, false, item.online, item.avatar)
            Spacer(modifier = Modifier.width(14.dp))
            Text(
                item.displayName,
                modifier = Modifier.weight(1f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyLarge,
            )
            // onCheckedChange ignores the new value; the box shows whatever selectedIds holds at
            // the next composition.
            Checkbox(
                checked = isSelected,
                onCheckedChange = { onItemClick(item) }
            )
        }
    }
}
