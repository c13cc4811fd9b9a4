package app.call3

import android.content.Context
import app.data.PendingRecording

/** Stages a finished recording in pending.json (RecordingStore), where uploadPending finds it. */
internal class InitListenerCoroutine(private val result: CallListener, private val context: Context) {
    suspend fun run() = RecordingStore.stageAndStart(
        PendingRecording(result.callId, result.file.path, result.startedAt, result.durationMs, System.currentTimeMillis()),
        context
    )
}
