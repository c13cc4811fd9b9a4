package app.call.ui

import app.data.SessionManager

/**
 * Launchable block that passes startIndex and count unchanged to loadMessages.
 */
internal class ResetRangeSuspendAction(
    private val repository: SessionManager,
    private val startIndex: Int,
    private val count: Int
) : suspend () -> Unit {

    override suspend fun invoke() {
        repository.loadMessages(startIndex, count)
    }
}
