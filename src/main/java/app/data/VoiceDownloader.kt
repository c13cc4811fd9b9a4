/*
 * Downloads a voice message into cacheDir/voice and returns the file. The file is named after the
 * sanitized id, with an extension taken from the MIME type or the file name. A cached copy is
 * reused; otherwise the body is streamed to a .part file and then swapped in.
 */
package app.data

import app.api.ChatApi
import app.AppServices
import com.selletor.app.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VoiceDownloader(
    private val cacheDir: File,
    private val fileInfo: FileInfo,
    private val api: ChatApi,
) {
    suspend fun download(): File = withContext(Dispatchers.IO) {
        val dir = File(cacheDir, "voice").also { it.mkdirs() }
        // Known audio MIME prefixes pick the extension. Otherwise the name's extension is used if
        // it is 1–5 lowercase letters or digits, so "Note.OGA" gives "oga" and "clip.backup" gives
        // "bin".
        val ext = when {
            fileInfo.mime.startsWith("audio/mp4") -> "m4a"
            fileInfo.mime.startsWith("audio/aac") || fileInfo.mime.startsWith("audio/m4a") -> "m4a"
            fileInfo.mime.startsWith("audio/webm") -> "webm"
            fileInfo.mime.startsWith("audio/ogg") -> "ogg"
            fileInfo.mime.startsWith("audio/mpeg") -> "mp3"
            else -> fileInfo.name.substringAfterLast('.', "")
                .lowercase()
                .takeIf { it.matches("[a-z0-9]{1,5}".toRegex()) }
                ?: "bin"
        }
        val key = fileInfo.id.replace("[^A-Za-z0-9_-]".toRegex(), "_")
        val dest = File(dir, "$key.$ext")
        // A size of zero or less means the size is unknown, so any existing file is reused.
        if (dest.exists() && (fileInfo.size <= 0 || dest.length() == fileInfo.size)) {
            return@withContext dest
        }
        val tmp = File(dir, "$key.$ext.part")
        val request = api.buildRequest("/api/files/${fileInfo.id}").get().build()
        api.store.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw ApiException(
                    response.code,
                    AppServices.app.getString(R.string.voice_failed_with_detail, response.code),
                )
            }
            response.body!!.byteStream().use { input ->
                tmp.outputStream().use { output -> input.copyTo(output) }
            }
        }
        // Any stale file at dest is removed before the .part file is renamed onto it.
        dest.delete()
        tmp.renameTo(dest)
        dest
    }
}
