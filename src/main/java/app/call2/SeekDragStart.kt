package app.call2

import androidx.compose.runtime.FloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/**
 * [CallActionLambda] of the given kind as the (Offset) -> Unit a gesture takes; kind 11 is the drag start of a voice message's
 * seek bar: x over the bar width in [label] into the pending fraction [model].
 */
fun CallActionLambda(label: FloatState, kind: Int, model: MutableState<*>): (Offset) -> Unit {
    val lambda = CallActionLambda(e = label, d = kind, f = model)
    return { lambda.invoke(it) }
}
