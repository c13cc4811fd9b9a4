/*
 * Downloads the update APK into a cache subdirectory, publishing percent progress through the
 * update manager's state and checking SHA-256 when the server supplies a hash. A file already
 * present with a matching hash is returned without downloading. Otherwise the directory is emptied
 * and the body is streamed to disk; a hash mismatch then deletes the file and throws. A URL not
 * starting with http is appended to the configured base URL. DownloadApk only binds the manager
 * and version for a later run call.
 */
package app.data

import com.selletor.app.R
import kotlinx.coroutines.flow.update
import okhttp3.Request
import okhttp3.internal.connection.RealCall
import java.io.File

suspend fun downloadApk(context: UpdateManager, info: AndroidVersion): File =
    File(context.app.cacheDir, "update").also { dir ->
        dir.mkdirs()

        "sp-messenger-${info.versionCode}.apk".let { name ->
            File(dir, name)
        }.let { file ->
            if (file.exists() && info.sha256 != null && context.fileSha256(file) == info.sha256) {
                // Reuse needs a known hash; without sha256, an existing file is downloaded again.
                return file
            }

            // Deletes the directory's entries, including older APKs, before the new file is
            // written.
            dir.listFiles()?.forEach { it.delete() }

            (if (info.url.startsWith("http")) info.url else context.config.baseUrl() + info.url).let { uri ->
                info.size.let { expectedSize ->
                    context.source.store.let { client ->
                        val request = Request.Builder().url(uri).build()
                        val call = RealCall(client, request, false)

                        call.let { c ->
                            val resp = c.execute()
                            resp.use { response ->
                                if (!response.isSuccessful) {
                                    // A non-success status aborts with a localized message
                                    // carrying the HTTP code, before any bytes are written.
                                    throw IllegalStateException(context.app.getString(R.string.err_download_failed, response.code))
                                }

                                // The length falls back to the size from version info when the
                                // body reports no positive length. If both are zero or negative,
                                // progress is never published.
                                response.body!!.let { body ->
                                    val len = body.contentLength().let { l ->
                                        if (l > 0) l else expectedSize
                                    }

                                    body.source().inputStream().use { inStream ->
                                        file.outputStream().use { out ->
                                            var written = 0L
                                            // Starting at -1 makes the first computed percentage,
                                            // even 0, get published.
                                            var lastPct = -1

                                            // Copies the body in 64 KiB chunks.
                                            val buf = ByteArray(65536)

                                            while (true) {
                                                val read = inStream.read(buf)
                                                if (read < 0) break

                                                out.write(buf, 0, read)
                                                written += read

                                                // Progress is published only when the integer
                                                // percentage changes; e.g. len 1,000,000 and written
                                                // 655,360 gives 65, and later chunks stay silent
                                                // until 66 is reached.
                                                if (len > 0) {
                                                    ((written * 100L) / len).toInt().let { pct ->
                                                        if (pct != lastPct) {
                                                            lastPct = pct
                                                            context.state.update { st -> st.copy(progress = pct) }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Runs after the streams close, so the hash covers the fully written file; with no
            // sha256, the file is returned unverified.
            if (info.sha256 != null && context.fileSha256(file) != info.sha256) {
                file.delete()
                throw IllegalStateException(context.app.getString(R.string.err_hash_mismatch))
            }

            return file
        }
    }

/** [downloadApk] in the form UpdateChecker calls it. */
class DownloadApk(private val context: UpdateManager, private val info: AndroidVersion) {
    suspend fun run() = downloadApk(context, info)
}
