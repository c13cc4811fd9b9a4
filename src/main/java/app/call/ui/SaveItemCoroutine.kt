package app.call.ui

import app.data.SessionManager

class SaveItemCoroutine(private val repository: SessionManager, private val itemId: Int, private val query: String) : suspend () -> Unit {
    /**
     * Suspends until the load finishes. Exceptions reach the caller.
     */
    override suspend operator fun invoke() { repository.renameGroup(itemId, query) }

    /** The form the Java lambdas build it in, with the continuation slot of a suspend lambda left null. */
    @Suppress("UNUSED_PARAMETER")
    constructor(repository: SessionManager, itemId: Int, query: String, completion: Any?) : this(repository, itemId, query)
}
