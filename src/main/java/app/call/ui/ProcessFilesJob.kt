/*
 * Suspend block that uploads one chosen file through FileUploads.uploadSelected, using the stored
 * Context.
 */
package app.call.ui

import android.content.Context
import app.data.FileInfo
import kotlinx.coroutines.CoroutineScope

class ProcessFilesJob(
    private val file: FileInfo,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        FileUploads.uploadSelected(context, file)
    }
}
