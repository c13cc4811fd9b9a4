/*
 * Downloads a chat attachment into a per-file cache folder and returns the local file. A cached
 * copy whose length equals the expected size is reused. Otherwise the body is streamed into a
 * .part file, which is then renamed into place. The class is also a suspend function of a
 * CoroutineScope, so it can be passed directly as a block.
 */
package app.data

import app.api.ChatApi
import app.AppServices
import com.selletor.app.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FileDownloader(
    private val cacheDir: File,
    private val fileInfo: FileInfo,
    private val api: ChatApi,
) : suspend (kotlinx.coroutines.CoroutineScope) -> File {
    /** The download as the block a preview load runs on the IO dispatcher. */
    constructor(cacheDir: File, fileInfo: FileInfo, api: ChatApi, unused: Any?) : this(cacheDir, fileInfo, api)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): File = download()

    suspend fun download(): File = withContext(Dispatchers.IO) {
        // Example: id "a/b c" gives folder "a_b_c".
        val key = fileInfo.id.replace("[^A-Za-z0-9_-]".toRegex(), "_")
        val dir = File(File(cacheDir, "files"), key)
        dir.mkdirs()
        // Swaps characters not allowed in file names, so "x:y.pdf" becomes "x_y.pdf"; a blank
        // result falls back to "file".
        val safe = "[\\\\/:*?\"<>|]".toRegex().replace(fileInfo.name, "_")
        val dest = File(dir, safe.ifBlank { "file" })
        if (dest.exists() && dest.length() == fileInfo.size) {
            return@withContext dest
        }
        val tmp = File(dir, "${dest.name}.part")
        val request = api.buildRequest("/api/files/${fileInfo.id}").get().build()
        api.store.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                // Any non-2xx response throws ApiException carrying the HTTP code.
                throw ApiException(response.code, AppServices.app.getString(R.string.voice_failed_with_detail, response.code))
            }
            response.body!!.byteStream().use { input ->
                tmp.outputStream().use { output -> input.copyTo(output) }
            }
        }
        tmp.renameTo(dest)
        dest
    }
}
