/*
 * Fills the scaffold body with a LazyColumn that takes the whole area and insets it by the
 * scaffold's padding. The row content comes from OptionListItems, which receives every state and
 * value held here. Only the LazyColumn modifier is built outside the remembered block.
 */
package app.call.ui

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.data.Group
import kotlin.jvm.functions.Function3
import P.composeWith

internal class OptionListContent(
    private val model: Group,
    private val titleState: MutableState<String>,
    private val selectedIdState: MutableState<Int?>,
    private val actionsState: MutableState<Boolean>,
    private val dismissState: MutableState<Boolean>,
    private val rowsState: MutableState<Boolean>,
    private val errorState: MutableState<Boolean>,
    private val context: Context,
    private val selectedId: Int?,
    private val options: List<Int>,
    private val showLabel: Boolean
) : Function3<PaddingValues, Composer, Int, Unit> {

    override fun invoke(pad: PaddingValues, composer: Composer, changed: Int) = composeWith(composer) {
        // fillMaxSize comes before padding, so the list takes the full space and the padding then
        // insets its content.
        val listModifier = Modifier.fillMaxSize().padding(pad)
        // Only these seven values are keys. A new actionsState, dismissState, rowsState or
        // errorState instance alone does not rebuild the content, so the cached items keep the
        // instances from the last rebuild.
        val content = remember(model, context, showLabel, options, titleState, selectedId, selectedIdState) {
            OptionListItems(
                model, actionsState, dismissState, titleState, selectedIdState,
                rowsState, errorState, context, selectedId, options, showLabel
            )
        }
        LazyColumn(modifier = listModifier, content = content)
    }
}
