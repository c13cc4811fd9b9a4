package app.call.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** Composable lambdas of the group header. */
object ProfileComposables {
    /** The title field's label. */
    val textFieldLabel: @Composable () -> Unit = { Text(stringResource(R.string.group_name)) }
}
