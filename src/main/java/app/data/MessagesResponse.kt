package app.data

import kotlinx.serialization.Serializable

/**
 * The messages field is required, while peerLastReadId falls back to 0 when omitted.
 */
@Serializable
data class MessagesResponse(
    val messages: List<Message>,
    val peerLastReadId: Long = 0,   // id последнего сообщения, прочитанного собеседником
)
