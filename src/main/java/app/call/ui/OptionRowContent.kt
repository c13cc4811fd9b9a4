/*
 * Renders one row of a lazy list for the contact id at the given index. The row has an avatar, a
 * title, an optional status line, and either a change badge or an action button. The row's contact
 * is looked up in itemsState. If the id equals selectedIndex, the row counts as the selected one
 * and takes its name and photo from selectedTextState instead. Row actions write to hintState, and
 * an open expandedState disables them.
 */
package app.call.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.data.Contact
import app.data.Group
import app.data.Me
import kotlin.jvm.functions.Function4
import P.composeWith
import app.util.name

internal class OptionRowContent(
    private val items: List<Int>,
    private val selectedIndex: Int?,
    private val itemsState: MutableState<List<Contact>>,
    private val selectedTextState: MutableState<Me?>,
    private val model: Group,
    private val showHint: Boolean,
    private val hintState: MutableState<Boolean>,
    private val expandedState: MutableState<Boolean>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        `$this$items`: LazyItemScope,
        index: Int,
        `$composer`: Composer,
        `$changed`: Int,
    ) = composeWith(`$composer`) {
        // Throws if the index from the lazy list is outside the items list.
        val contactId = items[index]
        // Takes the first contact with a matching id. If none has loaded yet, the result is null,
        // and the row shows the unknown label with no status line.
        val contact = itemsState.value.find { it.contactId == contactId }
        // selectedIndex is compared with contact ids, not positions. For items [7, 9] and
        // selectedIndex 9, the row at index 1 is the selected one.
        val isSelected = selectedIndex != null && contactId == selectedIndex
        // The selected row takes its title from selectedTextState's display name, falling back to an
        // empty string. Other rows use the contact name or the unknown label.
        val title = if (isSelected) selectedTextState.value?.displayName ?: "" else contact?.name ?: stringResource(R.string.unknown)

        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 6.dp, end = 4.dp, bottom = 6.dp),
            verticalAlignment = Alignment.CenterVertically) {

            // Both status flags are false for the selected row and for a missing contact. The
            // photo comes from selectedTextState only on the selected row.
            ContactAvatar(
                title,
                contactId,
                40.dp,
                !isSelected && contact != null && !contact.isAvailable(),
                !isSelected && contact != null && contact.isOnline,
                if (isSelected) selectedTextState.value?.photoId else contact?.photoId
            )
            Spacer(modifier = Modifier.width(14.dp))

            // Weight 1f lets the text column take the leftover width, which keeps the badge or
            // button at the row's end.
            Column(modifier = Modifier.weight(1f)) {
                // On the selected row, the title is followed by a space and the row_selected
                // string.
                Text(text = if (isSelected) "$title ${stringResource(R.string.row_selected)}" else title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyLarge)
                // Only unselected rows with a loaded contact get the second line.
                if (!isSelected && contact != null) {
                    val online = contact.isOnline
                    // An online contact shows the connected label in textColor. Otherwise the
                    // relative time since lastSeenAt is shown in onSurfaceVariant.
                    Text(text = if (online) stringResource(R.string.status_connected) else relativeTime(contact.lastSeenAt),
                        color = if (online) textColor else MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall)
                }
            }

            val badgeId = model.badgeContactId
            // The badge check comes first. The row matching badgeContactId shows the change label
            // even when it is the selected row or showHint is true.
            if (badgeId != null && contactId == badgeId) {
                Text(text = stringResource(R.string.row_change),
                    modifier = Modifier
                        .padding(horizontal = 12.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(MaterialTheme.colorScheme.primaryContainer)
                        .padding(horizontal = 8.dp, vertical = 2.dp),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.labelMedium)
            } else if (showHint && !isSelected) {
                // Keyed on contactId, so a reused row slot gets a handler for its new id.
                // hintState is not a key.
                val onClick = remember(contactId) { RowActionClick(contactId, hintState) }
                // Disabled while expandedState is true.
                IconButton(onClick = onClick, enabled = !expandedState.value, content = OptionListSingletons.rowActionIcon)
            }
        }
    }
}
