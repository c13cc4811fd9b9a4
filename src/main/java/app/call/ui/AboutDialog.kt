package app.call.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import app.AppServices
import app.data.Me

/**
 * The about screen over home while [open] (the own avatar's "View profile"): this build, the
 * server's address and version ([CollectValueJob]), who is logged in and sending diagnostics. The
 * scope outlives the dialog, so a send goes on after it is closed.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun AboutDialog(open: MutableState<Boolean>) {
    val repository = AppServices.repo
    val scope = rememberCoroutineScope()
    val sending = remember { mutableStateOf(false) }
    if (!open.value) return
    val context = LocalContext.current
    val serverVersion = produceState<Any?>(null, repository, CollectValueJob(repository))
    val me = repository.meState.collectAsState().value
    val meState = remember { mutableStateOf<Me?>(null) }
    meState.value = me
    Dialog({ open.value = false }) {
        AboutScreen(
            repository.api.environment.baseUrl(), scope, repository, context,
            serverVersion as MutableState<String?>, meState, sending
        )
    }
}
