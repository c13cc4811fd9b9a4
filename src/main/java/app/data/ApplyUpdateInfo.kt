/*
 * Fetches version info on the IO dispatcher, writes the result into the update manager's state,
 * and reports through the optional callback. The callback gets null when the fetch failed,
 * otherwise whether the server's version code exceeds 18.
 */
package app.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun applyUpdateInfo(onResult: ((Boolean?) -> Unit)?, context: UpdateManager) {
    runCatching {
        withContext(context = Dispatchers.IO) {
            fetchUpdateInfo(context = context)
        }
    }.getOrNull().let { info ->
        if (info == null) {
            onResult?.invoke(null)
        } else {
            context.state.let { flow ->
                val current = info.versionCode
                val hasUpdate = current > 18
                // Required only when both the offered and the minimum version codes exceed 18;
                // e.g. versionCode 20 with minVersionCode 15 is available but optional.
                val isRequired = current > 18 && info.minVersionCode > 18

                // progress, error and needsPermission carry over from the current state; only
                // available and required are replaced.
                flow.update { state ->
                    UpdateState(
                        available = if (hasUpdate) info else null,
                        required = isRequired,
                        progress = state.progress,
                        error = state.error,
                        needsPermission = state.needsPermission
                    )
                }
            }.also {
                onResult?.invoke(info.versionCode > 18)
            }
        }
    }
}
