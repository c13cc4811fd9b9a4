package app.data

/**
 * Coroutine body that keeps feeding the repository's updates into [store]; it never returns.
 */
internal class TranscriptLoadLambda(
    private val store: TranscriptStore,
) {
    /**
     * This collect never completes normally, so Nothing fits; only cancellation ends it.
     */
    suspend operator fun invoke(): Nothing {
        // The index picks which update handler the collector runs.
        store.repository.updates.collect(StoreCollector(store, 0))
    }
}
