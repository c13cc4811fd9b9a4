/*
 * Draws the header of the member list: a large avatar, the group name, a pluralized member count,
 * a divider, the members section title and, in selection mode, an add-members row. All displayed
 * data is read from the Group passed as state. The two MutableState parameters matter only for the
 * add row: callsSubjectProvider decides whether the row is clickable, and memberIds is set to true
 * when it is tapped. LazyListContent passes its busy and showAddMemberDialog flags into these two
 * parameters.
 */
package app.call.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.data.Group

@Composable
internal fun LazyItemScope.SummaryItemContent(
    selectMode: Boolean,
    state: Group,
    context: Context,
    callsSubjectProvider: MutableState<Boolean>,
    memberIds: MutableState<Boolean>,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // GroupAvatar receives the name and id as well as avatarId, which is null for a group
        // without a photo.
        GroupAvatar(state.name, state.id, 104.dp, state.avatarId)
        Spacer(Modifier.height(12.dp))
        Text(
            text = state.name,
            modifier = Modifier.padding(horizontal = 24.dp),
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall,
        )
        // The same count is passed twice to getQuantityString: once to pick the plural category by
        // locale rules, and once as the format argument. In English, for example, 1 selects the
        // "one" form and 3 selects "other", and each is given that number.
        val callStartVoiceSelectionMode = state.memberIds.size
        val selectionSummaryText = context.resources.getQuantityString(
            R.plurals.group_member_count,
            callStartVoiceSelectionMode,
            callStartVoiceSelectionMode,
        )
        Text(
            text = selectionSummaryText,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
    HorizontalDivider(color = MaterialTheme.colorScheme.outline.copy(alpha = 0.4f))
    Text(
        text = stringResource(R.string.group_members),
        modifier = Modifier.padding(start = 16.dp, top = 14.dp, bottom = 4.dp),
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.titleSmall,
    )
    // The add row exists only in selection mode. While callsSubjectProvider is true, clickable is
    // disabled, so taps during a busy operation do nothing.
    if (selectMode) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = !callsSubjectProvider.value) { memberIds.value = true }
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The add icon sits in a 40.dp circle filled with primaryContainer, centered by
            // contentAlignment.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.primaryContainer),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.Filled.PersonAdd,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onPrimaryContainer,
                )
            }
            Spacer(Modifier.width(14.dp))
            Text(
                text = stringResource(R.string.add_members),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }
}
