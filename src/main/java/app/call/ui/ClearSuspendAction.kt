package app.call.ui

import app.data.SessionManager

/**
 * Launchable block that calls loadChat with the stored itemId.
 */
internal class ClearSuspendAction(
    private val repository: SessionManager,
    private val itemId: Int
) : suspend () -> Unit {

    override suspend fun invoke() {
        repository.loadChat(itemId)
    }
}
