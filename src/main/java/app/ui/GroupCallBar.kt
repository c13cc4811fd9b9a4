/*
 * Renders a stateless full-width strip tinted with the primary container; the caller owns the
 * count and the join action.
 */
package app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.selletor.app.R

/** The bar above a group chat's messages while the group has a call: its size and a join button. */
@Composable
fun GroupCallBar(callCount: Int, videoCall: Boolean, onJoin: () -> Unit) {
    Surface(color = MaterialTheme.colorScheme.primaryContainer, modifier = Modifier.fillMaxWidth()) {
        Row(Modifier.padding(horizontal = 12.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            // Builds one label: a prefix only when videoCall, then the incoming text, then the
            // participant plural, with callCount both choosing the plural form and filling it in.
            Text(
                (if (videoCall) "\uD83D\uDCF9 " else "") + stringResource(R.string.group_call_incoming) + " · " +
                    pluralStringResource(R.plurals.participant_count, callCount, callCount),
                modifier = Modifier.weight(1f)
            )
            // The label's weight(1f) gives it all leftover width, which keeps this button at its
            // natural size at the row's end.
            TextButton(onClick = onJoin) { Text(stringResource(R.string.group_call_join)) }
        }
    }
}
