package app.call.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.data.ChatState
import app.data.Message
import app.data.PendingMessage
import app.data.SessionManager
import com.selletor.app.R
import java.text.DateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import kotlinx.coroutines.CoroutineScope

/** One row of the chat's message list. */
sealed class ChatListItem(val key: Any)

/** The date above the first message of a day. */
class HeaderItem(val label: String) : ChatListItem("day:$label")

/** A message; [detail] marks the first of a run by one sender (a group chat shows the name there). */
class MessageItem(val message: Message, val detail: Boolean) : ChatListItem(message.id)

/** A message still being sent, or whose sending failed. */
class PendingItem(val pending: PendingMessage) : ChatListItem("pending:" + pending.clientId)

/** The message kind as the list reads it. */
val Message.type: String get() = kind

private val zone: ZoneId get() = ZoneId.systemDefault()

private fun dayOf(message: Message): LocalDate? =
    runCatching { Instant.parse(message.createdAt).atZone(zone).toLocalDate() }.getOrNull()

/**
 * The list rows for a reversed list, newest first: pending entries, then the messages with a
 * date header above the first message of each day.
 */
fun chatListItems(context: Context, messages: List<Message>, pending: List<PendingMessage>): ArrayList<ChatListItem> {
    val rows = ArrayList<ChatListItem>()
    val today = LocalDate.now(zone)
    var day: LocalDate? = null
    var lastSender: Int? = null
    val ordered = ArrayList<ChatListItem>()
    for (message in messages) {
        val d = dayOf(message)
        if (d != null && d != day) {
            day = d
            lastSender = null
            val label = when (d) {
                today -> context.getString(R.string.chat_today)
                today.minusDays(1) -> context.getString(R.string.chat_yesterday)
                else -> DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date.from(d.atStartOfDay(zone).toInstant()))
            }
            ordered += HeaderItem(label)
        }
        ordered += MessageItem(message, message.senderId != lastSender)
        lastSender = if (message.kind == "system") null else message.senderId
    }
    pending.forEach { ordered += PendingItem(it) }
    for (i in ordered.indices.reversed()) rows += ordered[i]
    return rows
}

/**
 * The chat's rows in a lazy list ([ListContent]); each is drawn by [ChatRowContent]. [themed] styles the date
 * and system labels over a wallpaper, [showSender] shows the sender beside others' messages,
 * [me] holds the current user and [isGroup] drops the read marks.
 */
fun LazyListScope.chatMessageItems(
    items: ArrayList<ChatListItem>,
    themed: Boolean,
    showSender: Boolean,
    repository: SessionManager,
    me: MutableState<*>,
    isGroup: Boolean,
    state: ChatState,
    scope: CoroutineScope,
    context: Context,
) = ListContent(items, themed, showSender, repository, me, isGroup, state, scope, context)(this)

/** The pending entry of an attachment (type 0, named [displayName]) or a text (type 1, [displayName] is the text). */
fun Contact(localId: String, conversationId: Int, displayName: String, type: Int): PendingMessage =
    if (type == 1) PendingMessage(localId, conversationId, displayName, null)
    else PendingMessage(localId, conversationId, null, displayName)
