/*
 * Downloads an avatar into the "avatars" folder under the cache directory when no file named after
 * the key exists yet. It then decodes that file and puts the bitmap into the owning cache's memory
 * LRU. AvatarCache.loadAvatar runs it on the IO dispatcher under a per-key mutex, so calls made
 * that way for one key do not overlap.
 */
package app.data

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import okhttp3.internal.connection.RealCall
import okhttp3.Request.Builder as RequestBuilder
import java.io.File

class AvatarDownloadCoroutine(private val cache: AvatarCache, private val key: String, private val path: String, private val prefix: String, private val id: Int) {
        fun run(): Bitmap? {
            val dir = File(cache.cacheDir, "avatars").apply { mkdirs() }
            val file = File(dir, key)
            // A file already on disk is reused with no request; a new timestamp gives a new key,
            // so a changed avatar misses here.
            if (!file.exists()) {
                val req = RequestBuilder()
                    .url(cache.prefs.baseUrl() + path)
                    .apply {
                        cache.prefs.sharedPrefs.getString("token", null)?.let { header("Authorization", "Bearer $it") }
                    }
                    .build()
                // Сетевые ошибки и ошибки записи файла не пробрасываются: аватар просто не загрузится.
                runCatching {
                    cache.api.store.let{ RealCall(it, req, false).execute() }.use { resp ->
                        if (resp.isSuccessful) {
                            resp.body!!.byteStream().use { input ->
                                File(dir, "$key.part").run {
                                    outputStream().use { out -> input.copyTo(out) }
                                    renameTo(file)
                                }
                            }
                            // Deletes other versions of this avatar, e.g. keeping "g7_200" deletes
                            // "g7_100" and a leftover "g7_150.part".
                            dir.listFiles(OldAvatarFilter(prefix, id, key))?.forEach { it.delete() }
                        }
                    }
                }
            }
            if (file.exists()) {
                // Undecodable content gives null: nothing is cached, and the file stays.
                return BitmapFactory.decodeFile(file.path)?.also {
                    cache.memoryCache.put(key, it)
                }
            }
            return null
        }
    }
