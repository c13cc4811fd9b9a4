package app.call3

import android.content.Context
import app.api.ChatApi
import app.data.JsonHolder
import app.data.PendingRecording
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import java.io.File

/**
 * Хранилище записей звонка, ожидающих выгрузки.
 *
 *  - завершённый файл + параметры складываются в JSON-массив [PENDING_FILE];
 *  - все мутации реестра и дозаливка сериализованы единым [mutex];
 *  - не дозалитую запись старше недели либо без файла [PendingUploadJob] дропает.
 *
 * Всё в приватном хранилище ([context.filesDir]).
 */
object CallRecStore {

    /**
     * This is public so the job locks this same instance. Mutex is not reentrant, so code already
     * holding it must not call uploadPending.
     */
    val mutex = Mutex()
    private const val PENDING_FILE = "pending.json"
    private val listSerializer = ListSerializer(PendingRecording.serializer())

    fun loadPending(context: Context): List<PendingRecording> {
        return try {
            // A missing, unreadable or malformed registry reads as an empty list instead of
            // failing.
            JsonHolder.json.decodeFromString(listSerializer, File(getStoreDir(context), PENDING_FILE).readText())
        } catch (_: Throwable) {
            emptyList()
        }
    }

    fun savePending(context: Context, list: List<PendingRecording>) {
        val out = File(getStoreDir(context), PENDING_FILE)
        // An empty registry is kept as no file at all, and loadPending reads that back as empty.
        if (list.isEmpty()) { out.delete(); return }
        // Writing to a temporary file first leaves the previous registry intact if the write
        // fails.
        val tmp = File(out.parentFile, "$PENDING_FILE.tmp")
        tmp.writeText(JsonHolder.json.encodeToString(listSerializer, list), Charsets.UTF_8)
        // If renaming over the existing file fails, the old file is removed and the rename is
        // tried once more.
        if (!tmp.renameTo(out)) { out.delete(); tmp.renameTo(out) }
    }

    /** Каталог файлов записи: `call-rec/` внутри приватного хранилища. */
    fun getStoreDir(ctx: Context): File = File(ctx.filesDir, "call-rec").apply { mkdirs() }

    /**
     * Дозалить все накопленные не-выгруженные записи; под [mutex].
     * Успех — удаляем файл и запись из реестра. Ошибка — запись остаётся в реестре (кроме
     * терминальных 4xx). Недоставляемое (нет файла / > недели) — дропается.
     */
    suspend fun uploadPending(context: Context, uploader: ChatApi) = withContext(Dispatchers.IO) {
        // This runs on the IO dispatcher because the job does blocking file work.
        PendingUploadJob(context, uploader).run()
    }

    /** A new file for a call's recording. */
    fun newRecordingFile(ctx: Context): File = File(getStoreDir(ctx), "rec-${System.currentTimeMillis()}.m4a")

    /** Adds a finished recording to the registry, where [uploadPending] finds it. */
    suspend fun stageAndStart(request: PendingRecording, ctx: Context) = mutex.withLock {
        savePending(ctx, loadPending(ctx) + request)
    }
}
