/*
 * Hands a new PointerEventHandler(2, null) to the pointer scope's G0 call.
 */
package app.call.ui

import androidx.compose.ui.input.pointer.PointerInputScope

class CollectFlowCoroutine : suspend (PointerInputScope) -> Unit {

    override suspend fun invoke(scope: PointerInputScope) {
        scope.G0(PointerEventHandler(2, null))
    }
}
