package app.call.ui

import android.content.Context
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

class ContextCollector(
    private val context: Context,
    private val uiState: MutableState<CallUiState>,
    private val index: MutableIntState,
) {
    /**
     * Suspends while pointer input runs; each tap goes to CallActionLambda built from this
     * context, state and index.
     */
    suspend fun collect(
        scope: PointerInputScope,
    ) {
        scope.detectTapGestures(onTap = CallActionLambda(context, uiState, index))
    }
}
