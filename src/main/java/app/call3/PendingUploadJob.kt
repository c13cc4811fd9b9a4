package app.call3

import android.content.Context
import app.api.ChatApi
import app.data.EventLog
import app.data.PendingRecording
import kotlinx.coroutines.sync.withLock
import java.io.File

/**
 * Повторно выгружает завершённые, но не дозалитые запись.
 *
 * Работает строго последовательно под общим [CallRecStore.mutex].
 * После успешной выгрузки файл удаляется. При ошибке файл и строка остаются,
 * кроме терминальных 4xx — тогда файл удаляется.
 *
 * Дроп происходит, когда нет файла или прошло > 7 дней.
 */
class PendingUploadJob(
    private val appContext: Context,
    private val uploader: ChatApi,
) {
    /**
     * The shared mutex is held for the whole pass, so reading, uploading and saving the registry
     * never interleave with other registry changes.
     */
    suspend fun run(): Unit = CallRecStore.mutex.withLock {
        val pending = CallRecStore.loadPending(appContext)
        if (pending.isEmpty()) return@withLock
        val keep = mutableListOf<PendingRecording>()
        val now = System.currentTimeMillis()
        for (p in pending) {
            val file = File(p.path)
            // Age counts from createdAt. An entry older than 604,800,000 ms is dropped, and so is
            // one whose file is gone, whatever its age.
            if (!file.exists() || (now - p.createdAt) > WEEK_MS) {
                file.delete(); EventLog.log("warn", "callrec.drop", "callId" to p.callId, "exists" to file.exists()); continue
            }
            try {
                val t0 = System.currentTimeMillis()
                // The size is read before the upload because the file is deleted right after.
                val bytes = file.length()
                uploader.uploadRecording(p.callId, file, p.mime, p.startedAt, p.durationMs)
                file.delete()
                EventLog.logInfo("callrec.uploaded", "callId" to p.callId, "durationMs" to p.durationMs, "bytes" to bytes, "ms" to System.currentTimeMillis() - t0)
            } catch (e: Exception) {
                val status = (e as? app.data.ApiException)?.code
                EventLog.log("warn", "callrec.upload_failed", "callId" to p.callId, "error" to e.javaClass.simpleName, "status" to status, "message" to e.message)
                // Терминальные 4xx (кроме 401/408/429): файл удаляется, запись в реестре не остаётся.
                if (status != null && status in 400..499 && status != 401 && status != 408 && status != 429) {
                    file.delete()
                } else {
                    // Errors without an API status, 5xx, 401, 408 and 429 keep the entry for a
                    // later run.
                    keep.add(p)
                }
            }
        }
        // Only the retained entries are written back, and an empty list removes the registry file.
        CallRecStore.savePending(appContext, keep)
        // Файлы записей, которых нет в реестре: подчищаем лишь если древнее недели.
        CallRecStore.getStoreDir(appContext).listFiles()?.forEach { f ->
            if (f.name.endsWith(".m4a") || f.name.endsWith(".ogg")) {
                // Only entries kept for retry protect their files here. Uploaded and dropped
                // entries already had their files deleted.
                val tracked = keep.any { it.path == f.path }
                if (!tracked && (now - f.lastModified()) > WEEK_MS) f.delete()
            }
        }
    }

    companion object {
        /**
         * 7 × 24 × 3600 × 1000 = 604,800,000 ms.
         */
        private const val WEEK_MS = 7L * 24 * 3600 * 1000
    }
}
