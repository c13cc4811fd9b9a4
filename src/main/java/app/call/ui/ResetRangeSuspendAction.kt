package app.call.ui

import app.data.SessionManager

/**
 * Launchable block that passes startIndex and count unchanged to removeMember.
 */
internal class ResetRangeSuspendAction(
    private val repository: SessionManager,
    private val startIndex: Int,
    private val count: Int
) : suspend () -> Unit {
    /** The form the Java launchers build (the trailing argument is the compiler's unused continuation slot). */
    constructor(repository: SessionManager, startIndex: Int, count: Int, unused: Any?) : this(repository, startIndex, count)


    override suspend fun invoke() {
        repository.removeMember(startIndex, count)
    }
}
