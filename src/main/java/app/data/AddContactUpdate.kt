/*
 * Builds a ChatState reducer that appends one PendingMessage to pending. Kind 0 makes an
 * attachment entry whose token is read from a shared Ref holder. Any other kind makes a text
 * entry. The holder is read only when the reducer runs, so it sees whatever token was stored by
 * then.
 */
package app.data

import java.io.Serializable
import kotlin.jvm.internal.Ref

internal class AddContactUpdate(
    private val name: String,
    private val id: Int,
    private val value: Serializable,
    private val kind: Int
) : (ChatState) -> ChatState {

    override fun invoke(st: ChatState): ChatState = when (kind) {
        0 -> {
            @Suppress("UNCHECKED_CAST")
            val token = (value as Ref.ObjectRef<String?>).element

            val loginCid = name

            PendingMessage(
                clientId = loginCid,
                content = null,
                attachmentToken = token,
                chatId = id
            ).let { entry ->
                st.copy(pending = st.pending + entry)
            }
        }
        else -> {
            val loginCid = name

            // Any non-zero kind needs value to be a String, or this cast throws
            // ClassCastException.
            val content = value as String

            PendingMessage(
                clientId = loginCid,
                chatId = id,
                content = content,
                attachmentToken = null
            ).let { entry ->
                st.copy(pending = st.pending + entry)
            }
        }
    }
}
