/*
 * Draws the top app bar actions. One icon button toggles the title and navigation states. A second
 * button opens an overflow DropdownMenu. actionsState is the menu's single open flag: the button
 * sets it true, dismissal sets it false, and it is passed to HomeMenuItems as that class's
 * firstState. expandedState is passed on as secondState.
 */
package app.call.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import kotlin.jvm.functions.Function3
import P.composeWith
import androidx.compose.runtime.currentComposer

internal class HomeTopBarActions(
    private val titleState: MutableState<Boolean>,
    private val navigationState: MutableState<Boolean>,
    private val actionsState: MutableState<Boolean>,
    private val backAction: () -> Unit,
    private val menuAction: () -> Unit,
    private val expandedState: MutableState<Boolean>,
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(`$this$TopAppBar`: RowScope, `$composer`: Composer, `$changed`: Int) = composeWith(`$composer`) {
        val t = remember { ToggleStatesAction(titleState, navigationState, 0) }
        // The icon inside the button is drawn from titleState, so it follows the toggle.
        IconButton(onClick = t, content = { StateIconContent(1, titleState) })
        Box {
            // Remembered without keys, so the lambda instance stays the same across
            // recompositions.
            val m = remember { { actionsState.value = true } }
            IconButton(onClick = m, content = TopBarSingletons.menuIcon)
            // Reading the value here subscribes this scope, so any write to actionsState
            // recomposes the menu open or closed.
            val e = actionsState.value
            // Closes the menu when it is dismissed
            val dismiss = remember { { actionsState.value = false } }
            // A new HomeMenuItems is built on every composition and invoked with the current
            // composer and a changed mask of 0.
            DropdownMenu(
                expanded = e,
                onDismissRequest = dismiss,
                content = { HomeMenuItems(backAction, menuAction, actionsState, expandedState)(this, currentComposer, 0) }
            )
        }
    }
}
