package app.call.ui2

import androidx.compose.runtime.Composable
import app.data.Contact

/** Contact rows as static calls for Java. */
object ContactUi {
    /** A contact's chat row (app.call.ui.ContactRow): avatar, name, last message, unread count; [meId] marks own messages. */
    @JvmStatic
    @Composable
    fun ContactRow(contact: Contact, meId: Int?, onClick: () -> Any?) = app.call.ui.ContactRow(contact, meId) { onClick() }
}
