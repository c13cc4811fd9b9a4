/*
 * Serializable message summary: id, kind and createdAt must be present; text, senderId and system
 * default to null.
 */
package app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selletor.app.data.LastMessage")
data class LastMessage(
    val id: Long,
    val kind: String,
    val text: String? = null,
    val senderId: Int? = null,
    val createdAt: String,
    val system: SystemMessage? = null,
)
