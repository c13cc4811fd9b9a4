/*
 * Sets up the call listener on the IO dispatcher, then uploads pending recordings; usable as a
 * suspend (CoroutineScope) -> Unit whose scope argument is ignored.
 */
package app.call3

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InitCoroutine(private val manager: CallManager, private val listener: CallListener) : suspend (CoroutineScope) -> Unit {
    /** The form ActionInvoker (kind 0) launches; the continuation of the compiled lambda is not kept. */
    constructor(manager: CallManager, listener: CallListener, completion: Continuation<*>?) : this(manager, listener)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val app = manager.appContext
        // withContext returns only when setup ends, so uploading starts afterwards, back on the
        // caller's dispatcher.
        withContext(Dispatchers.IO) { InitListenerCoroutine(listener, app).run() }
        RecordingStore.uploadPending(app, manager.signalingClient.client)
    }
}
