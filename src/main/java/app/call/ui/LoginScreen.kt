package app.call.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import app.core.AppServices

/**
 * The login screen: the server in use (a tap opens the server sheet), login and password fields
 * and the submit button. [message] is the note of the last logout, shown above the fields when not
 * blank; [onLoggedIn] runs after a login.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun LoginScreen(message: String, onLoggedIn: () -> Any?) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val repository = AppServices.repo
    val prefs = repository.storage.prefs
    val server = remember { mutableStateOf<String?>(prefs.getString("server", "")) }
    val login = remember { mutableStateOf<String?>(prefs.getString("last_login", "")) }
    val password = remember { mutableStateOf<String?>("") }
    val error = remember { mutableStateOf<String?>(null) }
    val loading = remember { mutableStateOf(false) }
    // The sheet opens by itself while no server is saved.
    val showSheet = remember { mutableStateOf(server.value.isNullOrBlank()) }
    val sheetText = remember { mutableStateOf<String?>("") }
    val sheetError = remember { mutableStateOf<String?>(null) }
    val sheetBusy = remember { mutableStateOf(false) }
    val onSubmit: (Any) -> Unit = remember(repository) {
        ImeActionHandler(scope, login, password, error, showSheet, repository, { onLoggedIn() }, context, loading)
    }
    val openSheet = remember {
        ActionHandler(showSheet, sheetError, server as MutableState<String>, sheetText as MutableState<String>)
    }
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineMedium)
        if (message.isNotBlank()) {
            Text(message, color = MaterialTheme.colorScheme.error)
        }
        // Tapping the server line opens the sheet with the address less its https:// prefix.
        Text(
            server.value?.takeIf { it.isNotBlank() } ?: stringResource(R.string.server_not_set),
            modifier = Modifier.clickable(
                onClickLabel = stringResource(R.string.server_change),
                onClick = openSheet,
            ),
            color = MaterialTheme.colorScheme.primary,
        )
        OutlinedTextField(
            value = login.value ?: "",
            onValueChange = { login.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.login_field)) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
        )
        OutlinedTextField(
            value = password.value ?: "",
            onValueChange = { password.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.login_password)) },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { onSubmit(Unit) }),
        )
        error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        Button(
            onClick = { onSubmit(Unit) },
            modifier = Modifier.fillMaxWidth(),
            enabled = !loading.value,
        ) {
            if (loading.value) {
                CircularProgressIndicator(modifier = Modifier.size(22.dp), strokeWidth = 2.dp)
            } else {
                Text(stringResource(R.string.login_submit))
            }
        }
    }
    if (showSheet.value) {
        ServerSheet(showSheet, sheetText, server, sheetError, sheetBusy)
    }
}

/** The server sheet: an address field whose submit checks the server before saving it. */
@Composable
fun ServerSheet(
    showSheet: MutableState<Boolean>,
    text: MutableState<String?>,
    server: MutableState<String?>,
    error: MutableState<String?>,
    busy: MutableState<Boolean>,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val repository = AppServices.repo
    val onSubmit = remember(repository) {
        SubmitKeyboardAction(context, scope, text, showSheet, server, repository, busy, error)
    }
    AlertDialog(
        onDismissRequest = { showSheet.value = false },
        title = { Text(stringResource(R.string.server_address)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    value = text.value ?: "",
                    onValueChange = { text.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.server_address)) },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = { onSubmit(Unit) }),
                )
                error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            }
        },
        confirmButton = {
            TextButton(onClick = { onSubmit(Unit) }, enabled = !busy.value) { Text(stringResource(R.string.save)) }
        },
        dismissButton = {
            TextButton(onClick = { showSheet.value = false }) { Text(stringResource(R.string.cancel)) }
        },
    )
}
