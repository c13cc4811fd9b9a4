/*
 * Serializable message record; id, chatId and createdAt have no defaults, so decoding requires
 * them, while kind falls back to "text" and the others to null.
 */
package app.data

import kotlinx.serialization.Serializable

@Serializable
data class Message(
    val id: Long,
    val chatId: Int,
    val senderId: Int? = null,
    val kind: String = "text",
    val text: String? = null,
    val clientId: String? = null,
    val createdAt: String,
    val file: FileInfo? = null,
    val call: CallInfo? = null,
    val transcript: Transcript? = null,
    val system: SystemInfo? = null,
)
