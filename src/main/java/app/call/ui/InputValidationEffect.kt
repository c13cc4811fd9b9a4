/*
 * Shows a save button whose click runs a SearchSubmitAction built from the given states and
 * services; whether it is enabled depends on the current input and the group's title.
 */
package app.call.ui

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.data.Group
import app.data.SessionManager
import kotlinx.coroutines.CoroutineScope

@Composable
fun InputValidationEffect(
    original: Group,
    navigator: CoroutineScope,
    context: Context,
    repository: SessionManager,
    limit: Int,
    inputState: MutableState<String>,
    resultState: MutableState<Any>,
    errorState: MutableState<String?>,
) {
    // Only enabled when the input is non-blank and differs from the current title
    val isEnabled = inputState.value.isNotBlank() && inputState.value.trim() != original.title
    val action =
        remember(navigator, context, repository, limit) {
            SearchSubmitAction(
                resultState,
                inputState,
                repository,
                limit,
                navigator,
                errorState,
                context,
            )
        }
    TextButton(onClick = { action() }, enabled = isEnabled) {
        Text(stringResource(R.string.save))
    }
}
