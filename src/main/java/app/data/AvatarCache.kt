package app.data

import android.graphics.Bitmap
import android.util.LruCache
import app.api.ChatApi
import app.call.ServerConfig
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class AvatarCache(val api: ChatApi, val prefs: ServerConfig, val cacheDir: File) {
    /**
     * In-memory LRU: Bitmap-ы последних загруженных
     * аватаров живут в процессе, повторный запрос — мгновенно из памяти.
     */
    val memoryCache = LruCache<String, Bitmap>(64)
    val memCache get() = memoryCache
    val bitmapCache get() = memoryCache
    /**
     * Holds one Mutex per cache key and is accessed only inside synchronized(loadLocks). Entries
     * are never removed here.
     */
    val loadLocks = HashMap<String, Mutex>()

    companion object {
        /**
         * Стабильный ключ кэша аватара: timestamp = версия (сменился — старый файл удаляется в
         * [AvatarDownloadCoroutine]). Префикс разделяет пользователей и группы: их id могут совпадать.
         */
        fun cacheKey(timestamp: Long, id: Int, prefix: String = "") = "$prefix${id}_$timestamp"
    }

    /** Аватар пользователя с id [id]; null, если `/api/avatars/{id}` вернул не 2xx. */
    suspend fun loadUserAvatar(id: Int, timestamp: Long) = loadAvatar("", id, timestamp, "/api/avatars/$id?v=$timestamp")
    /** Аватар группы с id [id]; null, если `/api/groups/{id}/avatar` вернул не 2xx. */
    suspend fun loadGroupAvatar(id: Int, timestamp: Long) = loadAvatar("g", id, timestamp, "/api/groups/$id/avatar?v=$timestamp")

    suspend fun loadAvatar(prefix: String, id: Int, timestamp: Long, path: String): Bitmap? {
        val key = cacheKey(timestamp, id, prefix)
        // This fast path needs no lock; a memory hit skips disk and network.
        memoryCache.get(key)?.let { return it }
        val loadLock = synchronized(loadLocks) { loadLocks.getOrPut(key) { Mutex() } }
        loadLock.withLock {
            // Checked again under the lock because a caller that waited may find the bitmap
            // already loaded, so each key downloads once.
            memoryCache.get(key)?.let { return it }
            // The blocking file and HTTP work runs on Dispatchers.IO, not on the caller's thread.
            return withContext(Dispatchers.IO) {
                AvatarDownloadCoroutine(this@AvatarCache, key, path, prefix, id).run()
            }
        }
    }
}
