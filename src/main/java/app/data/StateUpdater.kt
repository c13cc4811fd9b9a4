package app.data

/**
 * Kind 0 applies a page load; any other kind applies a live update.
 */
class StateUpdater(
    private val repository: SessionManager,
    private val update: MessagesResponse,
    private val kind: Int,
) : (ChatState) -> ChatState {
    /**
     * The argument order of mergeMessages is swapped between the two branches.
     */
    override fun invoke(state: ChatState): ChatState = when (kind) {
        // Слияние ответа с текущими сообщениями; полная пачка (50) — значит, есть ещё.
        0 -> state.copy(
            messages = SessionManager.mergeMessages(update.messages, state.messages),
            hasMore = update.messages.size >= 50,
            loading = false,
        )
        // Слияние текущих сообщений с ответом и отметка прочтения собеседником.
        else -> state.copy(
            messages = SessionManager.mergeMessages(state.messages, update.messages),
            peerLastReadId = update.peerLastReadId,
        )
    }
}
