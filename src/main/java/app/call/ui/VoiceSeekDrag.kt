package app.call.ui

import android.content.Context
import androidx.compose.runtime.FloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

/**
 * The drag end of a voice message's seek bar (DataLoadCoroutine): [ApplyFloatSettingAction] plays the message
 * [token] from the pending fraction in [host], then clears it.
 */
fun HostContextHelper(host: MutableState<*>, type: Context, token: MutableState<*>): () -> Unit {
    val apply = ApplyFloatSettingAction(host, type, token)
    return { apply.invoke() }
}

/** [FlagSetterAction] as the () -> Unit a gesture callback takes. */
fun <T> FlagSetterAction(flagId: Int, data: MutableState<T>): () -> Unit {
    val make: (Int, MutableState<*>) -> FlagSetterAction = ::FlagSetterAction
    val action = make(flagId, data)
    return { action.invoke() }
}

/**
 * The drag of a voice message's seek bar: the finger's x over the bar width in [repository] becomes the pending
 * fraction (0..1) in [userId], as at the drag start (c_2 kind 11).
 */
class ParticipantInfo(
    private val repository: FloatState,
    private val userId: MutableState<*>,
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        change.consume()
        @Suppress("UNCHECKED_CAST")
        (userId as MutableState<Float?>).value = (change.position.x / repository.floatValue).coerceIn(0f, 1f)
    }
}
