/*
 * Installs a downloaded APK over the running app through a PackageInstaller full-install session
 * for the app's own package. The file is streamed into the session, which is then committed with a
 * broadcast PendingIntent so the result reaches InstallResultReceiver. Progress in the shared
 * updater state is set to 100 once commit returns.
 */
package app.data

import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import app.call.InstallerCompat
import com.selletor.app.data.InstallResultReceiver
import java.io.File
import kotlinx.coroutines.flow.update

class ApkInstaller(
    private val updater: UpdateManager,
    private val apkFile: File,
) {
    suspend fun install() {
        val installer = updater.app.packageManager.packageInstaller
        val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
            .apply { setAppPackageName(updater.app.packageName); if (Build.VERSION.SDK_INT >= 31) InstallerCompat.configure(this) }
        val sessionId = installer.createSession(params)
        installer.openSession(sessionId).use { session ->
            session.openWrite("app.apk", 0, apkFile.length()).use { out ->
                apkFile.inputStream().use { it.copyTo(out) }
                // fsync flushes the written bytes to storage before commit reads them.
                session.fsync(out)
            }
            // The session id serves as the request code, giving each session its own
            // PendingIntent; FLAG_MUTABLE on API 31+ lets the system add result extras.
            val intent = PendingIntent.getBroadcast(
                updater.app,
                sessionId,
                Intent(updater.app, InstallResultReceiver::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0)
            )
            session.commit(intent.intentSender)
        }
        updater.state.update { it.copy(progress = 100) }
    }
}
