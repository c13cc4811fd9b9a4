/*
 * A reducer over ChatState.pending keyed by clientId. Kind 0 removes every entry matching the
 * target; other kinds clear failed and error on matching entries.
 */
package app.data

internal class ContactListUpdate(
    private val target: PendingMessage,
    private val kind: Int
) : (ChatState) -> ChatState {

    override fun invoke(st: ChatState): ChatState = when (kind) {
        0 -> st.copy(pending = st.pending.filter { it.clientId != target.clientId })
        else -> {
            val list = st.pending.map { if (it.clientId == target.clientId) it.copy(failed = false, error = null) else it }

            st.copy(pending = list)
        }
    }
}
