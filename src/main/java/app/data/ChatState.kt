/*
 * Immutable snapshot of one chat: messages, pending sends, peer read position, paging and load
 * status.
 */
package app.data

data class ChatState(
    val chatId: Int,
    val messages: List<com.selletor.app.data.Message>,
    val pending: List<com.selletor.app.data.PendingMessage>,
    val peerLastReadId: Long,
    val hasMore: Boolean,
    val loading: Boolean,
    val error: String?
)
