package app.call.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.AppServices
import app.data.ConnectionState
import app.data.Me

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CallScreenContent(
    topBarContent: (Any?) -> Unit,
    titleState: MutableState<Boolean>,
    subtitleState: MutableState<String>,
    avatarState: MutableState<Me?>,
    statusState: MutableState<ConnectionState>,
    durationState: MutableState<Boolean>,
    onAccept: () -> Unit,
    onDecline: () -> Unit,
    muteState: MutableState<Boolean>,
) {
    Column {
        // The title and action slots share the title and subtitle states, so a change to either
        // updates both.
        TopAppBar(
            title = {
                CallTitleBar(topBarContent, titleState, subtitleState, avatarState, statusState)
            },
            actions = {
                CallActionsBar(titleState, subtitleState, durationState, onAccept, onDecline, muteState)
            },
        )
        // The main content sits below the app bar in the same column.
        AppServices.MainContent()
    }
}
