package app.call.ui

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.animation.LocalExtendedColors
import app.data.ChatState
import app.data.Contact
import app.data.SessionManager
import kotlinx.coroutines.CoroutineScope

// The rows ListContent (the chat's message list, as chatMessageItems) and ListContentBuilder (a
// checkable contact list, as screens.ContactListContent) draw.

/**
 * The chat's row at an index, drawn by ChatRowContent: [themed] over a wallpaper, [showSender]
 * names the sender beside others' messages, [me] holds the current user, [isGroup] drops the read marks.
 */
@Suppress("UNCHECKED_CAST")
fun ListItemContent(
    items: List<*>,
    themed: Boolean,
    showSender: Boolean,
    repository: SessionManager,
    me: MutableState<*>,
    isGroup: Boolean,
    state: ChatState,
    scope: CoroutineScope,
    context: Context,
) = ChatRowContent(items, themed, showSender, repository, me as P.Y_2, isGroup, state, scope, context)
    as @Composable LazyItemScope.(Int) -> Unit

/** The list's header: the members title with the count of [itemKeys] and the search field bound to [query]. */
@Composable
fun ItemKeysHeader(itemKeys: List<Any?>, query: MutableState<*>) = ParticipantListContent(itemKeys, query, 1)(Unit)

/** The placeholder item while the list has no contacts. */
val EmptyListItemContent: @Composable LazyItemScope.() -> Unit = {
    Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
        Text(stringResource(R.string.no_contacts), color = LocalExtendedColors.current.textSecondary)
    }
}

/** A contact's checkable row, checked while its id is in [itemKeys]; a tap hands the id to [itemContent]. */
@Suppress("UNCHECKED_CAST")
@Composable
fun LazyItemScope.ItemContentRenderer(item: Any?, itemKeys: List<Any?>, itemContent: (Int) -> Unit) =
    SelectableItemContent(listOf(item as Contact), itemKeys as List<Int?>) { itemContent(it.id) }(this, 0)
