/*
 * Loads a call's transcript into callState and marks it loaded; any other failure shows a short
 * toast with the error message or a generic string instead. isLoading is cleared on every path,
 * cancellation included.
 */
package app.call.ui

import android.content.Context
import com.selletor.app.R
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.AppServices
import app.data.CallInfo

suspend fun CallLoader(
    call: CallInfo,
    context: Context,
    callState: MutableState<Any>,
    loaded: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
) {
    try {
        val response = AppServices.repo.api.getTranscript(call.id)
        callState.value = response.segments
        // Set only on success, so loaded stays false after an error.
        loaded.value = true
    } catch (e: kotlinx.coroutines.CancellationException) {
        // Leaving the screen cancels the fetch: no error is shown.
        throw e
    } catch (e: Exception) {
        val msg = e.message ?: context.getString(R.string.err_generic)
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    } finally {
        isLoading.value = false
    }
}
