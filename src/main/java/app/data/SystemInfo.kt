package app.data

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a payload omitting any key still decodes.
 */
@Serializable
data class SystemInfo(
    val type: String = "",
    val actorId: Int? = null,
    val userIds: List<Int> = emptyList(),
    val title: String? = null,
)

/** Older name of [SystemInfo], used by [LastMessage]. */
typealias SystemMessage = SystemInfo
