/*
 * Supplies the body of a composable slot in one of two layouts chosen by kind, casting members and
 * payload to what that layout needs. Kind 0 fills the padded area with a member selection sheet
 * whose toggle callback edits the shared selection list; any other kind draws a header with a
 * title, member count and search field bound to the query state. The casts are unchecked, so
 * callers must pass a Set of Contact with a SnapshotStateList for kind 0, and a List with a
 * MutableState of String otherwise.
 */
package app.call.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.data.Contact
import app.util.MemberSelectionSheet

class ParticipantListContent(
    private val members: Collection<*>,
    private val payload: Any,
    private val kind: Int,
) {
    @Composable
    operator fun invoke(scope: Any) {
        when (kind) {
            // Member picker filling the padded content area
            0 -> {
                // The scope argument is used directly as the sheet's padding values.
                val pad = scope as PaddingValues
                val selection = payload as SnapshotStateList<Contact>
                // Remembered without keys, so the callback survives recomposition but stays bound
                // to the first selection list it saw even if payload later changes.
                val onToggle = remember { SelectionToggleCallback(selection, 0) }
                MemberSelectionSheet(
                    members as Set<Contact>,
                    selection,
                    onToggle,
                    Modifier.fillMaxSize().padding(pad),
                )
            }
            // List header with member count and a search field
            else -> {
                val query = payload as MutableState<String>
                Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Weight 1 lets the title take the row's leftover width, pushing the count
                        // to the end.
                        Text(
                            text = stringResource(2131361901),
                            modifier = Modifier.weight(1f),
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.titleSmall,
                        )
                        Text(
                            text = stringResource(2131362033, (members as List<*>).size),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    OutlinedTextField(
                        value = query.value,
                        onValueChange = remember { StringSetterCallback(4, query) },
                        modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
                        label = ComposableLambdas.textFieldLabel,
                        placeholder = ComposableLambdas.textFieldPlaceholder,
                        singleLine = true,
                        shape = RoundedCornerShape(24.dp),
                    )
                }
            }
        }
    }
}
