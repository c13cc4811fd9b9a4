/*
 * Loads a cached bitmap for a file on the IO dispatcher and publishes whatever the loader returns,
 * null included, as the produceState value.
 */
package app.call.ui

import android.content.Context
import androidx.compose.runtime.ProduceStateScope
import app.data.FileInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ThemeLoadCoroutine(
    private val label: FileInfo,
    private val context: Context,
) : suspend (ProduceStateScope<Any?>) -> Unit {
    override suspend fun invoke(state: ProduceStateScope<Any?>) {
        val loadedBitmap: Any? = withContext(
            Dispatchers.IO,
            LoadCachedBitmapCoroutine(
                label,
                context,
                null,
            ) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?,
        )
        // Assigned after withContext returns, so the state is written on the producer's own
        // context rather than on an IO thread.
        state.value = loadedBitmap
    }
}
