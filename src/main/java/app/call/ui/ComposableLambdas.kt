package app.call.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** Fixed slots of the group screens: the member search field's label and placeholder, the create button's icon. */
object ComposableLambdas {
    val textFieldLabel: @Composable () -> Unit = { Text(stringResource(R.string.search)) }
    val textFieldPlaceholder: @Composable () -> Unit = { Icon(Icons.Filled.Search, null) }
    val topBarActionIcon: @Composable () -> Unit = { Icon(Icons.Filled.Check, stringResource(R.string.create_group)) }
}
