package app.call.ui

import app.data.SessionManager

/**
 * Launchable block that calls clearUnread for the stored itemId.
 */
internal class RemoveItemSuspendAction(
    private val repository: SessionManager,
    private val itemId: Int
) : suspend () -> Unit {

    override suspend fun invoke() {
        repository.clearUnread(itemId)
    }
}
