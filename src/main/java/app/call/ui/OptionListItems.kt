package app.call.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import app.data.Contact
import app.data.Group
import app.data.Me

// The group details list of OptionListContent and its member rows (OptionRowContent), in the order
// screens.GroupInfoContent passes the same values: group, busy, adding members, contacts, the
// signed-in user, the member to remove, the leave question, context, own id, members, owner.

/** A contact's id, the key the member rows look contacts up by. */
val Contact.contactId: Int get() = id

/** Whether the contact is online now. */
val Contact.isOnline: Boolean get() = online

/** The contact's avatar version, null without a photo. */
val Contact.photoId: Long? get() = avatar

/** Whether the account is active (not disabled or deleted). */
fun Contact.isAvailable(): Boolean = isActive

/** The signed-in user's avatar version, null without a photo. */
val Me.photoId: Long? get() = avatar

/** The member whose row carries the badge: the group's owner. */
val Group.badgeContactId: Int? get() = ownerId

/** The online status colour (the avatar's presence dot). */
val textColor: Color get() = textColorValue

/** A member's avatar: grey when the account is not available, with the presence dot when online. */
@Composable
fun ContactAvatar(name: String, id: Int, size: Dp, grayscale: Boolean, online: Boolean, photoId: Long?) =
    Avatar(name, id, size, grayscale, online, photoId)

/** A member row's remove button: [contactId] becomes the member the remove question (in [memberToRemove]) is about. */
class RowActionClick(private val contactId: Int, private val memberToRemove: MutableState<*>) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (memberToRemove as MutableState<Any?>).value = contactId
    }
}

/** The fixed content of the member rows. */
object OptionListSingletons {
    val rowActionIcon: @Composable () -> Unit = { Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.remove_member)) }
}

/**
 * The group details list: the summary header, one OptionRowContent per id of [members] (the own
 * row marked, the owner badged, the others removable by the owner), then the leave item.
 */
@Suppress("UNCHECKED_CAST")
internal class OptionListItems(
    private val group: Group,
    private val busy: MutableState<Boolean>,
    private val addingMembers: MutableState<Boolean>,
    private val contactsState: MutableState<*>,
    private val userState: MutableState<*>,
    private val memberToRemove: MutableState<Boolean>,
    private val leaveVisible: MutableState<Boolean>,
    private val context: Context,
    private val userId: Int?,
    private val members: List<Int>,
    private val isOwner: Boolean,
) : (LazyListScope) -> Unit {
    override fun invoke(list: LazyListScope) {
        list.item { SummaryItemContent(isOwner, group, context, busy, addingMembers) }
        // Member ids are the keys, so a row keeps its state when the order changes.
        val row = OptionRowContent(
            members, userId, contactsState as MutableState<List<Contact>>, userState as MutableState<Me?>,
            group, isOwner, memberToRemove, busy
        )
        list.items(members.size, key = { members[it] }, itemContent = row as @Composable LazyItemScope.(Int) -> Unit)
        list.item { LeaveGroupItem(busy, leaveVisible) }
    }
}
