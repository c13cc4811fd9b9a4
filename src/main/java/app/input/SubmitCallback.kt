package app.input

import androidx.compose.runtime.MutableState

/** Kind 1: the input bar's send; a blank text is not sent, otherwise the field is cleared and the text handed on. */
class SubmitCallback(
    private val onSubmit: (Any?) -> Any?,
    private val kind: Int,
    private val text: MutableState<Any?>,
) : () -> Unit {
    override fun invoke() {
        val value = (text.value as String).trim()
        if (value.isEmpty()) return
        text.value = ""
        onSubmit(value)
    }
}
