package app.call.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import app.data.ConnectionState
import app.data.Me

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeTopBar(
    onAvatarClick: (Any?) -> Unit,
    searching: MutableState<Boolean>,
    query: MutableState<String>,
    me: MutableState<Me?>,
    connection: MutableState<ConnectionState>,
    menuOpen: MutableState<Boolean>,
    onNewGroup: () -> Unit,
    onSavedMessages: () -> Unit,
    confirmLogout: MutableState<Boolean>,
) {
    Column {
        // The title and action slots share the search state, so a change to either
        // updates both.
        TopAppBar(
            title = {
                MessengerContent(searching, me, connection, onAvatarClick, query)
            },
            actions = {
                HomeTopBarActions(searching, menuOpen, menuOpen, onNewGroup, onSavedMessages, confirmLogout)(this, currentComposer, 0)
            },
        )
        // The main content sits below the app bar in the same column.
        UpdateCard()
    }
}
