package app.call.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.AppServices

/**
 * The home screen's update card (PageContentLambda case 2): a newer build the server announces,
 * while it is not required (a required one covers the app with MainComposables.updateOverlay).
 */
@Composable
fun UpdateCard() {
    val update = AppServices.updater.state.collectAsState().value
    val state = remember { mutableStateOf(update) }
    state.value = update
    val available = update.available
    if (available != null && !update.required) PageContentLambda(available, 2, state)(currentComposer, 0)
}
