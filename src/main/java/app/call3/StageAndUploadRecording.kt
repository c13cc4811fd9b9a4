package app.call3

import app.data.PendingRecording
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Stages the recording on the IO dispatcher, then flushes pending uploads.
internal suspend fun GroupCallManager.stageAndUploadRecording(request: PendingRecording) {
    withContext(Dispatchers.IO) {
        RecordingStore.stageAndStart(request, app)
    }
    // Runs only after staging completes, because withContext suspends until its block returns.
    RecordingStore.uploadPending(app, contacts.api)
}
