/*
 * Installs long-press drag handling on a pointer input scope and hands each of the four drag
 * callbacks an action object built from shared Compose state. The offset state goes to the start
 * and drag handlers, and the selected-index state goes to all four. Only the end handler also gets
 * the Context and the item list.
 */
package app.call.ui

import android.content.Context
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.call2.CallActionLambda

internal class DataLoadCoroutine(
    private val offsetState: MutableFloatState,
    private val selectedState: MutableState<Int?>,
    private val context: Context,
    private val itemsState: MutableState<List<Int>>
) {
    suspend operator fun invoke(data: PointerInputScope) {
        // Suspends for as long as gesture detection runs in the caller's pointer input coroutine,
        // and stops when that coroutine is cancelled.
        data.detectDragGesturesAfterLongPress(
            onDragStart = CallActionLambda(
                label = offsetState,
                kind = 11,
                model = selectedState
            ),
            onDragEnd = HostContextHelper(
                host = selectedState,
                type = context,
                token = itemsState
            ),
            onDragCancel = FlagSetterAction(
                flagId = 16,
                data = selectedState
            ),
            onDrag = ParticipantInfo(
                repository = offsetState,
                userId = selectedState
            )
        )
    }
}
