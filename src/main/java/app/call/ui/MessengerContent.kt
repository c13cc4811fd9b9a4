/*
 * Builds a top-bar title that is either a search field or an identity block. The search field is a
 * single-line, transparent TextField bound to title. The identity block shows the selected Me's
 * avatar when there is one, the app name, and a status line. The status line comes from the
 * connection state. The block is clickable only when a Me is selected, and a tap passes that Me to
 * onSelect.
 */
package app.call.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.data.Me
import app.data.ConnectionState

@Composable
fun MessengerContent(
    showProgress: MutableState<Boolean>,
    selectedItem: MutableState<Me?>,
    state: MutableState<ConnectionState>,
    onSelect: (Me) -> Unit,
    title: MutableState<String>,
) {
    // When showProgress is true, the bar becomes the search field, and every keystroke is written
    // straight into title.
    if (showProgress.value) {
        TextField(
            value = title.value,
            onValueChange = { title.value = it },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text(stringResource(R.string.search)) },
            singleLine = true,
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
            ),
        )
    } else {
        // A local val lets the smart cast hold, so the click lambda and the avatar both get the
        // same non-null item.
        val item = selectedItem.value
        val label = stringResource(R.string.view_profile)
        // Clipping before clickable keeps the ripple inside the rounded corners. Without an item,
        // the row gets no click handler or merged description, so it is neither focusable nor
        // announced as an action.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(12))
                .then(
                    if (item != null) {
                        Modifier
                            .clickable(onClickLabel = label) { onSelect(item) }
                            .semantics(mergeDescendants = true) { contentDescription = label }
                    } else {
                        Modifier
                    }
                )
                .padding(top = 2.dp, end = 8.dp, bottom = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (item != null) {
                Avatar(item.displayName, item.id, 38.dp, false, false, item.avatar)
                Spacer(Modifier.width(10.dp))
            }
            Column {
                Text("SP Messenger", fontWeight = FontWeight.Bold)
                // Connected shows the updating text and Connecting shows the connecting text.
                // Disconnected shows the selected item's company name, or an empty string when the
                // item or its company is null.
                val suffix =
                    when (state.value) {
                        ConnectionState.Connected -> stringResource(R.string.updating)
                        ConnectionState.Connecting -> stringResource(R.string.connecting_ellipsis)
                        ConnectionState.Disconnected -> selectedItem.value?.company?.name ?: ""
                    }
                // One line with an ellipsis, so a long company name cannot wrap and change the
                // bar's height.
                Text(
                    suffix,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
