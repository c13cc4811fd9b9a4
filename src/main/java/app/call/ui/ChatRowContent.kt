/*
 * Draws one lazy-list row. invoke unpacks the item scope, the row index, the Composer and the
 * changed bits, and may take the composer.N() path. Otherwise it dispatches items[index] on its
 * ChatListItem subtype. HeaderItem goes to CallRow. MessageItem is wrapped in a kind-0
 * MessageRowContent, which is routed to SystemMessageRow or SelectableMessageRow or invoked
 * directly. PendingItem goes to MessageBubble with two cached FileActionTask callbacks.
 */
package app.call.ui

import androidx.compose.runtime.Composer
import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import app.call.components.CallRow
import app.call.components.MessageBubble
import app.call.components.SelectableMessageRow
import app.call.components.SystemMessageRow
import app.data.CallRecorder
import app.data.ChatState
import app.data.SessionManager
import app.data.User
import kotlin.jvm.internal.Lambda

/** Lazy list item content: draws the entry at the given index by its type. */
class ChatRowContent(
    val items: List<*>,
    val multiSelect: Boolean,
    val card: Boolean,
    val time: SessionManager,
    val expanded: P.Y_2,
    val showHeader: Boolean,
    val config: ChatState,
    val callback: CallRecorder,
    val context: Context,
) : Lambda<Any?>(4), (Any?, Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val itemScope = p1 as LazyItemScope
        val index = (p2 as Number).toInt()
        val composer = p3 as Composer
        val changed = (p4 as Number).toInt()
        // When changed has nothing under mask 6, the scope bit is computed here: 4 if
        // composer.f(itemScope) is true, else 2.
        val dirty = if ((changed and 6) == 0) {
            (if (composer.f(itemScope)) 4 else 2) or changed
        } else {
            changed
        }
        // The index follows the same rule under mask 0x30, adding 32 or 16.
        val dirtyIndex = if ((changed and 0x30) == 0) {
            dirty or (if (composer.d(index)) 32 else 16)
        } else {
            dirty
        }
        // Taking N() needs bits 128, 16 and 2 set and bit 1 clear, plus composer.z() being true.
        // With changed = 0, bit 128 is never set, so this path is only reachable when the caller
        // passes that bit in.
        if ((dirtyIndex and 0x93) == 146 && composer.z()) {
            composer.N()
        } else {
            val entry = items[index] as ChatListItem
            composer.S(-1795423554)
            if (entry is HeaderItem) {
                composer.S(2020293731)
                CallRow(entry.label, multiSelect, composer, 0)
                composer.p(false)
            } else if (entry is MessageItem) {
                composer.S(-1795289015)
                val message = entry.message
                val currentUser = expanded.value as User?
                val currentUserId = currentUser?.id
                // isMine is false whenever expanded.value holds no User, unless senderId is itself
                // null.
                val isMine = message.senderId == currentUserId
                // The bubble is built before the type check, so system messages also pass through
                // X.f_2.b, although SystemMessageRow never receives the result.
                val bubble = X.f_2.b(
                    -1223016349,
                    MessageRowContent(message, isMine, showHeader, config, callback, context),
                    composer
                )
                if (message.type == "system") {
                    composer.S(2020324155)
                    SystemMessageRow(message, multiSelect, composer, 8)
                    composer.p(false)
                } else if (card && !isMine) {
                    composer.S(2020326816)
                    SelectableMessageRow(message.senderId, entry.detail, multiSelect, bubble, composer, 3072)
                    composer.p(false)
                } else {
                    composer.S(2020330190)
                    bubble.invoke(composer, 6)
                    composer.p(false)
                }
                composer.p(false)
            } else {
                // Any subtype other than the three handled closes its group and then throws
                // NoWhenBranchMatchedException.
                if (entry !is PendingItem) {
                    composer.S(2020293093)
                    composer.p(false)
                    throw NoWhenBranchMatchedException()
                }
                composer.S(2020334634)
                val pending = entry.pending
                composer.S(2020335580)
                val repository = time
                val primaryChanged = composer.h(repository) or composer.h(entry)
                var primaryAction = composer.I()
                val emptySlot = P.l_2.a
                // The cached value is replaced with a new FileActionTask of kind 0 when either h
                // check on time or on entry reports true, or when the slot still holds the P.l_2.a
                // sentinel. Otherwise the earlier instance is reused.
                if (primaryChanged || primaryAction === emptySlot) {
                    primaryAction = FileActionTask(repository, entry, 0)
                    composer.c0(primaryAction)
                }
                @Suppress("UNCHECKED_CAST")
                val onPrimary = primaryAction as () -> Any?
                composer.p(false)
                composer.S(2020336741)
                val secondaryChanged = composer.h(repository) or composer.h(entry)
                var secondaryAction = composer.I()
                if (secondaryChanged || secondaryAction === emptySlot) {
                    // The secondary action follows the same rule with kind 1, in its own slot.
                    secondaryAction = FileActionTask(repository, entry, 1)
                    composer.c0(secondaryAction)
                }
                @Suppress("UNCHECKED_CAST")
                val onSecondary = secondaryAction as () -> Any?
                composer.p(false)
                MessageBubble(pending, onPrimary, onSecondary, composer, 0)
                composer.p(false)
            }
            composer.p(false)
        }
        return Unit
    }
}
