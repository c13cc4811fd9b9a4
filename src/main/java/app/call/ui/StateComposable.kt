/*
 * Shows the character count of the text held in state, and recomposes whenever that state changes.
 */
package app.call.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

/** Kind 2 is the title field's supporting text: the title's length. */
class StateComposable(
    private val kind: Int,
    private val state: MutableState<Any?>,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        P.composeWith(composer) { Content() }
    }

    @Composable
    private fun Content() {
        // The state must hold a String here; "hello" shows 5 and an empty title shows 0.
        Text((state.value as String).length.toString())
    }
}
