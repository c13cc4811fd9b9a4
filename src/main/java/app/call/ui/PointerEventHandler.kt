package app.call.ui

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputScope

/** The endless main-pass pointer loop. */
typealias PointerEventHandler = MainLoopSuspendLambda

/** PointerInputScope.awaitPointerEventScope: runs [block] over this input's pointer events. */
@Suppress("UNCHECKED_CAST")
internal suspend fun PointerInputScope.G0(block: (Any?, Any?) -> Any?): Any? =
    awaitPointerEventScope(block as suspend AwaitPointerEventScope.() -> Any?)
