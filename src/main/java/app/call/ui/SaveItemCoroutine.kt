package app.call.ui

import app.data.SessionManager

class SaveItemCoroutine(private val repository: SessionManager, private val itemId: Int, private val query: String) {
    /**
     * Suspends until the load finishes. Exceptions reach the caller.
     */
    suspend operator fun invoke() { repository.loadChatByName(itemId, query) }
}
