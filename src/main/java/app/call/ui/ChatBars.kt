/*
 * Shows a full-width bar in place of the chat's input bar, naming the contact and saying why they
 * can't be written to.
 */
package app.call.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.data.Contact
import com.selletor.app.R

/** In place of the input bar: the chat's contact can't be written to (deleted or disabled). */
@Composable
fun InactiveContactBar(contact: Contact) {
    Surface(Modifier.fillMaxWidth(), color = MaterialTheme.colorScheme.surfaceVariant) {
        // Any status other than "deleted" picks the disabled wording, so every status that is not
        // "deleted" reads as disabled.
        val status = stringResource(if (contact.status == "deleted") R.string.user_deleted else R.string.user_disabled)
        Text(
            stringResource(R.string.chat_contact_unavailable, contact.displayName, status),
            modifier = Modifier.padding(16.dp), textAlign = TextAlign.Center,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
