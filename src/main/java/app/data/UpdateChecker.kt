/*
 * Runs an app update by downloading the release APK and then installing it, both on the IO
 * dispatcher.
 */
package app.data

import android.util.Log
import com.selletor.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class UpdateChecker(
    private val updater: UpdateManager,
    private val release: AndroidVersion,
) {
    suspend fun check() {
        try {
            val apk = withContext(Dispatchers.IO) { DownloadApk(updater, release).run() }
            withContext(Dispatchers.IO) { ApkInstaller(updater, apk).install() }
        } catch (e: Exception) {
            Log.w("Updater", "update failed", e)
            updater.state.update {
                it.copy(progress = null, error = e.message ?: updater.app.getString(R.string.error_error))
            }
        }
    }
}
