package app.call.ui

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputScope

/** The endless main-pass pointer loop, under the name the pointer-input coroutine uses. */
typealias PointerEventHandler = MainLoopSuspendLambda

/** PointerInputScope.awaitPointerEventScope under its R8 name: runs [block] over this input's pointer events. */
@Suppress("UNCHECKED_CAST")
internal suspend fun PointerInputScope.G0(block: (Any?, Any?) -> Any?): Any? =
    awaitPointerEventScope(block as suspend AwaitPointerEventScope.() -> Any?)
