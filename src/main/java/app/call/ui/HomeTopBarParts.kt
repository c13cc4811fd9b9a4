package app.call.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.GroupAdd
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

/**
 * The home top bar's toggles. Kind 0 opens or closes the search and closes [second]; kind 1
 * closes the menu [first] and raises [second] (the logout confirmation).
 */
class ToggleStatesAction(
    private val first: MutableState<Boolean>,
    private val second: MutableState<Boolean>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (kind == 0) {
            first.value = !first.value
            second.value = false
        } else {
            first.value = false
            second.value = true
        }
    }
}

/** A menu item: closes the menu [menu], then runs [action]; kind only tells the items apart. */
class MenuItemAction(private val action: () -> Unit, private val menu: MutableState<Boolean>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        menu.value = false
        action()
    }
}

/** The search button's icon: Close while the search field is open ([state]), else Search. */
@Composable
fun StateIconContent(kind: Int, state: MutableState<Boolean>) {
    Icon(if (state.value) Icons.Filled.Close else Icons.Filled.Search, contentDescription = stringResource(R.string.search))
}

/** The home top bar's fixed icons and labels. */
object TopBarSingletons {
    val menuIcon: @Composable () -> Unit = { Icon(Icons.Filled.MoreVert, contentDescription = stringResource(R.string.menu)) }
    val firstLabel: @Composable () -> Unit = { Text(stringResource(R.string.new_group)) }
    val firstIcon: @Composable () -> Unit = { Icon(Icons.Filled.GroupAdd, contentDescription = null) }
    val secondLabel: @Composable () -> Unit = { Text(stringResource(R.string.logout)) }
    val secondIcon: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.Logout, contentDescription = null) }
    val thirdLabel: @Composable () -> Unit = { Text(stringResource(R.string.saved_messages)) }
    val thirdIcon: @Composable () -> Unit = { Icon(Icons.Filled.Bookmark, contentDescription = null) }
}
