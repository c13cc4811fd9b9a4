package app.call.ui

import androidx.compose.runtime.MutableState

/** Kind 2 writes the typed text into [state]. */
class StateCallback(
    private val kind: Int,
    private val state: MutableState<Any?>,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        state.value = value
    }
}
