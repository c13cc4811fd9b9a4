/*
 * Runs a suspend action and reports any non-cancellation failure in a long toast, using the error
 * message or a generic string. busyState is reset to false afterwards on every path.
 */
package app.call.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

suspend fun RunActionCoroutine(
    action: suspend () -> Unit,
    context: Context,
    busyState: MutableState<Boolean>,
) {
    try {
        action()
    } catch (e: kotlinx.coroutines.CancellationException) {
        // A cancelled action is not an error.
        throw e
    } catch (e: Exception) {
        val message = e.message ?: context.getString(R.string.err_generic)
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    } finally {
        busyState.value = false
    }
}
