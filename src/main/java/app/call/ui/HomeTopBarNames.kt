package app.call.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import app.data.ConnectionState
import app.data.Me

/** The home top bar's title ([MessengerContent]) under the name CallScreenContent uses. */
@Composable
fun CallTitleBar(
    onAvatarClick: (Me) -> Unit,
    searching: MutableState<Boolean>,
    query: MutableState<String>,
    me: MutableState<Me?>,
    connection: MutableState<ConnectionState>,
) = MessengerContent(searching, me, connection, onAvatarClick, query)

/**
 * The home top bar's actions ([HomeTopBarActions]) under the name CallScreenContent uses; [query] is kept by the
 * title's search field, [menuOpen] both opens the menu and is closed by the search button, as on HomeContent.
 */
@Composable
fun RowScope.CallActionsBar(
    searching: MutableState<Boolean>,
    query: MutableState<String>,
    menuOpen: MutableState<Boolean>,
    onNewGroup: () -> Unit,
    onSavedMessages: () -> Unit,
    confirmLogout: MutableState<Boolean>,
) = HomeTopBarActions(searching, menuOpen, menuOpen, onNewGroup, onSavedMessages, confirmLogout)(this, currentComposer, 0)

/** What sits below the home top bar: the update card. */
@Composable
fun app.AppServices.MainContent() = UpdateCard()
