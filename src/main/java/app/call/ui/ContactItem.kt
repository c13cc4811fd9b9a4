/*
 * Wraps a contact as a KeyedItem keyed u plus its id. Its id is the last-activity time in epoch
 * milliseconds, or 0 when that can't be parsed.
 */
package app.call.ui

import app.data.Contact

data class ContactItem(val user: Contact) : KeyedItem {
    private val timestamp: Long = parseInstant(user.lastActivityAt)?.toEpochMilli() ?: 0L
    override val name: String = user.displayName
    override val key: String = "u" + user.id
    override val id: Long get() = timestamp

    override fun toString(): String = "User(c=$user)"
}

/** The chat list's name for a contact's row. */
typealias UserItem = ContactItem
