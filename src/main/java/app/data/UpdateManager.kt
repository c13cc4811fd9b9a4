package app.data

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.api.ChatApi
import app.call.ServerConfig
import com.selletor.app.App
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The in-app update: what `/api/version` announces ([state]), its download and install. */
class UpdateManager(val app: App, val source: ChatApi, val scope: CoroutineScope) {
    val config: ServerConfig get() = source.environment
    val state = MutableStateFlow(UpdateState(null, false, null, null, false))

    /** Asks the server for its newest build; [onResult] gets whether it is newer, null when that failed. */
    fun check(onResult: ((Boolean?) -> Unit)? = null) = scope.launch { applyUpdateInfo(onResult, this@UpdateManager) }

    /** Downloads and installs the announced build; first asks for the right to install apps when it is missing. */
    fun download() {
        val info = state.value.available ?: return
        if (!app.packageManager.canRequestPackageInstalls()) {
            state.update { it.copy(needsPermission = true) }
            app.startActivity(
                Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${app.packageName}"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            return
        }
        state.update { it.copy(progress = 0, error = null, needsPermission = false) }
        scope.launch { UpdateChecker(this@UpdateManager, info).check() }
    }

    /** The file's SHA-256 as lower-case hex, as the server announces it. */
    fun fileSha256(file: File): String {
        val digest = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { input ->
            val buf = ByteArray(65536)
            while (true) {
                val read = input.read(buf)
                if (read < 0) break
                digest.update(buf, 0, read)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
