package app.data

import kotlinx.serialization.Serializable

/**
 * Профиль «меня» из бэкенда.
 * [avatar] — null, если аватара нет.
 */
@Serializable
data class Me(
    val id: Int,
    val login: String,
    val displayName: String,
    val avatar: Long? = null,
    val status: String = "active",
    val canSendFiles: Boolean = true,
    val canCall: Boolean = true,
    val company: Company? = null,
)

/** The signed-in user as the server's older endpoints name it. */
typealias User = Me
