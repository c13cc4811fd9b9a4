/*
 * A serializable contact record with defaults for fields a payload may omit. A contact counts as
 * active only when status is exactly "active".
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class Contact(
    val id: Int,
    val login: String,
    val displayName: String,
    val avatar: Long? = null,
    val status: String = "active",
    val online: Boolean = false,
    val lastSeenAt: String? = null,
    val chatId: Int? = null,
    val lastActivityAt: String? = null,
    val unread: Int = 0,
    val lastMessage: LastMessage? = null
) {
    val isActive get() = status == "active"
}
