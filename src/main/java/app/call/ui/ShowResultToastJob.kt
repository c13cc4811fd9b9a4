/*
 * Runs LogUploadJob on Dispatchers.IO and turns its result into a long toast. OkCount formats its
 * count into cr_result_success, and FailedResult formats its error into cr_result_failed. Because
 * the when is an expression, those two branches must cover every result type.
 */
package app.call.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.data.FailedResult
import app.data.OkCount
import app.data.SessionManager
import app.data.LogUploadJob
import com.selletor.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShowResultToastJob(
    private val repository: SessionManager,
    private val context: Context,
    private val resultState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val msg = when (val result = withContext(Dispatchers.IO, LogUploadJob(repository.api, null))) {
            is OkCount -> context.getString(R.string.cr_result_success, result.count)
            is FailedResult -> context.getString(R.string.cr_result_failed, result.error)
        }
        // The flag is cleared on the main path, before the toast is shown. If the job throws, this
        // line is never reached and the flag stays set.
        resultState.value = false
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }
}
