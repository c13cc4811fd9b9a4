/*
 * Wraps a group as a KeyedItem keyed g plus its id. Its id is the first present of last activity,
 * last message and creation time, in epoch milliseconds, else 0.
 */
package app.call.ui

import app.data.Group

data class GroupItem(val group: Group) : KeyedItem {
    private val timestamp: Long = (group.lastActivityAt
                ?: group.lastMessage?.createdAt
                ?: group.createdAt)
                .let { r -> parseInstant(r)?.toEpochMilli() ?: 0L }
    override val name: String = group.title
    override val key: String = "g" + group.id

    override val id: Long get() = timestamp

    override fun toString(): String = "Chat(g=$group)"
}
