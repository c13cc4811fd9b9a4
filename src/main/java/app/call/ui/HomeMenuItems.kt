/*
 * Emits three dropdown entries inside a DropdownMenu column, with labels and icons taken from
 * TopBarSingletons. The first and third entries wrap a caller action together with firstState, and
 * the middle entry toggles firstState and secondState.
 */
package app.call.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import kotlin.jvm.functions.Function3
import P.composeWith

internal class HomeMenuItems(
    private val firstAction: () -> Unit,
    private val secondAction: () -> Unit,
    private val firstState: MutableState<Boolean>,
    private val secondState: MutableState<Boolean>
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(`$this$DropdownMenu`: ColumnScope, `$composer`: Composer, `$changed`: Int) = composeWith(`$composer`) {
        // Keyed on firstAction, so passing a new lambda instance rebuilds the click handler.
        val firstClick = remember(firstAction) { MenuItemAction(firstAction, firstState, 0) }
        DropdownMenuItem(text = TopBarSingletons.firstLabel, onClick = firstClick, leadingIcon = TopBarSingletons.firstIcon)
        // Has no keys, so the handler is built once and keeps the state objects it saw on the
        // first composition.
        val secondClick = remember { ToggleStatesAction(firstState, secondState, 1) }
        DropdownMenuItem(text = TopBarSingletons.secondLabel, onClick = secondClick, leadingIcon = TopBarSingletons.secondIcon)
        // Uses the same class as the first entry but index 1, and is keyed on secondAction.
        val thirdClick = remember(secondAction) { MenuItemAction(secondAction, firstState, 1) }
        DropdownMenuItem(text = TopBarSingletons.thirdLabel, onClick = thirdClick, leadingIcon = TopBarSingletons.thirdIcon)
    }
}
