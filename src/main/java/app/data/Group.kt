package app.data

import kotlinx.serialization.Serializable

/** Group conversation. */
@Serializable
data class Group(
    val id: Int,
    val kind: String = "group",
    val title: String = "",
    val avatar: Long? = null,
    val ownerId: Int? = null,
    val memberIds: List<Int> = emptyList(),
    val lastMessage: LastMessage? = null,
    val lastActivityAt: String? = null,
    val unread: Int = 0,
    val createdAt: String? = null,
)
