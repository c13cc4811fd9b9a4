/*
 * Draws the blocking screen shown while an update is required, driven only by the updater's state
 * flow. Each state change recomposes it: the version name, any error, the button's label and
 * enabled flag, and the progress bar all read the same collected state.
 */
package app.call.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.AppServices
import app.update.UpdateActions
import com.selletor.app.R

object MainComposables {
    /** Covers the app while the server requires a newer build: which one, and the button that installs it. */
    val updateOverlay: @Composable () -> Unit = {
        val update = AppServices.updater.state.collectAsState().value
        Column(
            Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(AppServices.updateIcon(), contentDescription = null, Modifier.size(48.dp), tint = MaterialTheme.colorScheme.primary)
            Spacer(Modifier.height(16.dp))
            Text(stringResource(R.string.update_required_title), style = MaterialTheme.typography.titleLarge)
            Spacer(Modifier.height(8.dp))
            // With no available version, orEmpty fills the version slot with empty text instead of
            // null.
            Text(
                stringResource(R.string.update_required_text, update.available?.versionName.orEmpty()),
                textAlign = TextAlign.Center
            )
            // The error line is added only when the state carries one, so the layout closes up
            // without it.
            update.error?.let { Text(it, color = MaterialTheme.colorScheme.error, textAlign = TextAlign.Center) }
            Spacer(Modifier.height(16.dp))
            // remember keeps one UpdateActions across recompositions, and the button stays
            // disabled while progress is non-null, so a running download can't be started twice.
            Button(onClick = remember { UpdateActions(10) }, enabled = update.progress == null) {
                // buttonLabel checks progress first, then the permission flag, then the error, so
                // a download in progress hides the retry label.
                Text(AppServices.buttonLabel(update))
            }
            // Progress is a percentage: 40 becomes a 0.4 fill, read through the lambda when the
            // bar draws.
            update.progress?.let { progress ->
                LinearProgressIndicator({ progress / 100f }, Modifier.fillMaxWidth().padding(top = 12.dp))
            }
        }
    }
}
