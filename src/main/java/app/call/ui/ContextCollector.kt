/*
 * Sends each tap that detectTapGestures reports to a new CallActionLambda, built from the context,
 * the shared file state and the index. collect suspends for as long as tap detection runs in the
 * scope.
 */
package app.call.ui

import android.content.Context
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.data.FileInfo

class ContextCollector(
    private val context: Context,
    private val uiState: MutableState<FileInfo>,
    private val index: MutableIntState,
) {
    suspend fun collect(
        scope: PointerInputScope,
    ) {
        scope.detectTapGestures(onTap = { CallActionLambda(context, uiState, index)(it) })
    }
}
