package app.call3

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InitCoroutine(private val manager: CallManager, private val listener: CallListener) {
    suspend fun run() {
        val app = manager.appContext
        // Listener setup runs on IO and finishes before pending recordings are uploaded.
        withContext(Dispatchers.IO) { InitListenerCoroutine(listener, app).run() }
        RecordingStore.uploadPending(app, manager.signalingClient.client)
    }
}
