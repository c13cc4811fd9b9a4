package app.call.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.core.AppServices
import app.data.ConnectionState

/**
 * The home screen as far as the start of the app needs it: who is logged in, the connection
 * state and the logout item with its confirmation. The home issue adds the chat list.
 */
@Composable
fun HomeContent(
    onContact: (Any?) -> Any?,
    onChat: (Any?) -> Any?,
    onLogout: () -> Any?,
    onGroup: (Any?) -> Any?,
    onContacts: () -> Any?,
) {
    val repository = AppServices.repo
    val me by repository.meState.collectAsState()
    val connection by repository.socket.state.collectAsState()
    val isBusy = remember { mutableStateOf(false) }
    val showConfirm = remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize()) {
        Column(Modifier.padding(16.dp)) {
            me?.let { Text(stringResource(R.string.logged_in_as, it.displayName), style = MaterialTheme.typography.titleMedium) }
            Text(
                when (connection) {
                    ConnectionState.Connected -> stringResource(R.string.status_connected)
                    ConnectionState.Connecting -> stringResource(R.string.connecting_ellipsis)
                    ConnectionState.Disconnected -> ""
                },
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        LazyColumn {
            item { LogoutItem(isBusy, showConfirm) }
        }
    }
    if (showConfirm.value) {
        AlertDialog(
            onDismissRequest = { showConfirm.value = false },
            text = { Text(stringResource(R.string.logout_confirm)) },
            confirmButton = {
                TextButton(onClick = {
                    showConfirm.value = false
                    onLogout()
                }) { Text(stringResource(R.string.logout)) }
            },
            dismissButton = {
                TextButton(onClick = { showConfirm.value = false }) { Text(stringResource(R.string.cancel)) }
            },
        )
    }
}
