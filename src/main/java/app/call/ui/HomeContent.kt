package app.call.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.AppServices
import app.data.ConnectionState
import app.data.Me

/**
 * The home screen: the top bar ([HomeTopBar]: own avatar, connection state, search, menu) over the chat list of
 * contacts and groups, latest activity first; the own avatar opens the about screen ([AboutDialog]),
 * a newer build shows the [UpdateCard]. [onContact] opens the chat with a contact, [onChat]
 * the chat with a user id (the menu's saved messages: the chat with oneself), [onGroup] a group chat by id and
 * [onContacts] the new-group picker; the menu's logout asks first ([ConfirmDialog]).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeContent(
    onContact: (Any?) -> Any?,
    onChat: (Any?) -> Any?,
    onLogout: () -> Any?,
    onGroup: (Any?) -> Any?,
    onContacts: () -> Any?,
) {
    val repository = AppServices.repo
    val context = LocalContext.current
    val me by repository.meState.collectAsState()
    val contacts by repository.contactsState.collectAsState()
    val groups by repository.groupsState.collectAsState()
    val connection by repository.socket.state.collectAsState()
    val searching = remember { mutableStateOf(false) }
    val query = remember { mutableStateOf("") }
    val menuOpen = remember { mutableStateOf(false) }
    val confirmLogout = remember { mutableStateOf(false) }
    val emptyTitle = remember { mutableStateOf<String?>(null) }
    val aboutOpen = remember { mutableStateOf(false) }
    val meState = remember { mutableStateOf<Me?>(null) }
    meState.value = me
    val connectionState = remember { mutableStateOf(ConnectionState.Disconnected) }
    connectionState.value = connection
    val filter = if (searching.value) query.value.trim() else ""
    val groupItems = groups.map(::GroupItem)
    val items = (contacts.map(::ContactItem) + groupItems)
        .filter { filter.isEmpty() || it.name.contains(filter, ignoreCase = true) }
        .sortedWith(ItemComparator(0))
    Scaffold(
        topBar = {
            HomeTopBar(
                { aboutOpen.value = true }, searching, query, meState, connectionState, menuOpen,
                { onContacts() }, { me?.let { onChat(it.id) } }, confirmLogout
            )
        },
    ) { pad ->
        ChatListContent(pad, context, items, groupItems, meState, { onContact(it.user) }, { onGroup(it.group.id) }, confirmLogout, emptyTitle)
    }
    AboutDialog(aboutOpen)
}
