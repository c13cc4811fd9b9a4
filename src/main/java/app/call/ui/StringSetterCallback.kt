/*
 * Writes text field input into a String state; kinds 2 and 3 keep only the first 64 characters,
 * and every other kind stores the text as entered.
 */
package app.call.ui

import androidx.compose.runtime.MutableState

class StringSetterCallback(
    private val kind: Int,
    private val target: MutableState<String>,
) : (String) -> Unit {
    override operator fun invoke(text: String) {
        when (kind) {
            0 -> target.value = text
            1 -> target.value = text
            2 -> target.value = text.take(64)
            3 -> target.value = text.take(64)
            4 -> target.value = text
            5 -> target.value = text
            6 -> target.value = text
            else -> target.value = text
        }
    }
}
