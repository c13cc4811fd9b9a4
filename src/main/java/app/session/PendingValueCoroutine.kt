/*
 * Emits a release when bit is true or a cancel otherwise, wrapping the recorded start; with no
 * start recorded it does nothing.
 */
package app.session

import interaction.CancelInteraction
import interaction.InteractionSource
import interaction.ReleaseInteraction
import interaction.StartInteraction
import runtime.MutableState

// Завершает незакрытое взаимодействие (отпускание или отмена) и сбрасывает его.
suspend fun runPendingValueCoroutine(state: MutableState<StartInteraction?>, bit: Boolean,
                                     backing: InteractionSource?) {
    val value = state.value
    if (value != null) {
        val interaction = if (bit) ReleaseInteraction(value) else CancelInteraction(value)
        // state is cleared only after emit returns, and also when backing is null.
        backing?.emit(interaction); state.value = null
    }
}
