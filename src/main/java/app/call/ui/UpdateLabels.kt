package app.call.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import app.AppServices
import app.data.UpdateState
import com.selletor.app.R

/** The update card's icon. */
fun AppServices.updateIcon(): ImageVector = Icons.Filled.SystemUpdate

/** The update button's label for the [state] the download is in. */
@Composable
fun AppServices.buttonLabel(state: UpdateState): String = when {
    state.progress != null -> stringResource(R.string.update_downloading, state.progress)
    state.needsPermission -> stringResource(R.string.update_allow_install)
    state.error != null -> stringResource(R.string.update_retry)
    else -> stringResource(R.string.update_install)
}

/** The icon before a text button's label (ButtonLabelContent). */
fun AppServices.buttonIcon(): ImageVector = Icons.Filled.Add
