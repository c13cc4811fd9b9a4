package app.call.ui

import app.data.SessionManager

/**
 * Launchable block that calls deleteGroupAvatar with the stored itemId.
 */
internal class ClearSuspendAction(
    private val repository: SessionManager,
    private val itemId: Int
) : suspend () -> Unit {
    /** The form the Java launchers build (the trailing argument is the compiler's unused continuation slot). */
    constructor(repository: SessionManager, itemId: Int, unused: Any?) : this(repository, itemId)


    override suspend fun invoke() {
        repository.deleteGroupAvatar(itemId)
    }
}
