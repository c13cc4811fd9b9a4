/*
 * Draws an about card as one rounded, padded column of labelled rows with a check button and a
 * footer. Every changing value is read from the passed MutableState holders, so the card
 * recomposes when they change. checkedState drives the button: while it is true the button is
 * disabled and ButtonContent kind 0 shows its other label. A click hands scope, checkedState,
 * repository and context to ActionHandler.check.
 */
package app.call.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.data.SessionManager
import app.data.Me
import app.util.AppServices
import kotlinx.coroutines.CoroutineScope

@Composable
fun AboutScreen(
    appVersion: String,
    scope: CoroutineScope,
    repository: SessionManager,
    context: Context,
    statusState: MutableState<String?>,
    meState: MutableState<Me?>,
    checkedState: MutableState<Boolean>
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        AppServices.infoRow(
            stringResource(R.string.about_title),
            stringResource(R.string.about_version, "0.6.1", 18)
        )
        AppServices.infoRow(
            stringResource(R.string.about_app_id),
            stringResource(R.string.about_app_id_value)
        )
        // The row's value is appVersion. Its third argument is built only while statusState holds
        // a string, formatted into about_status_label, and is null otherwise.
        AppServices.infoRow(
            stringResource(R.string.about_status),
            appVersion,
            statusState.value?.let { stringResource(R.string.about_status_label, it) }
        )
        // The signed-in row is left out entirely while meState is null. Once it is set, the row
        // shows displayName and login.
        meState.value?.let {
            AppServices.infoRow(
                stringResource(R.string.about_logged_in_as),
                it.displayName, it.login
            )
        }
        // remember, keyed on scope, repository and context, keeps one click lambda across
        // recompositions and builds a new one only when one of those three changes.
        TextButton(
            onClick = remember(scope, repository, context) {
                {
                    ActionHandler.check(
                        scope, checkedState, repository, context
                    )
                }
            },
            modifier = Modifier.align(Alignment.CenterHorizontally),
            enabled = !checkedState.value
        ) {
            // A new kind 0 ButtonContent is built on each recomposition. It reads checkedState for
            // its label and is called with the button's RowScope.
            ButtonContent(0, checkedState)(this)
        }
        Text(
            text = "\u00a9 Example Company",
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
