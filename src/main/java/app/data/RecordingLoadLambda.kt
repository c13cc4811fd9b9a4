package app.data

/**
 * Coroutine body that keeps feeding the tracker's updates into [store]; it never returns.
 */
internal class RecordingLoadLambda(
    private val store: TranscriptStore,
) {
    /**
     * Index 1 selects the tracker handler; index 0 serves repository updates.
     */
    suspend operator fun invoke(): Nothing {
        // The index picks which update handler the collector runs.
        store.repository.tracker.updates.collect(StoreCollector(store, 1))
    }
}
