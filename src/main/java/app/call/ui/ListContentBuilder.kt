/*
 * Builds the lazy list body in a fixed order: the optional header, then a keys header bound to the
 * state, then a placeholder when there are no items, and then one row per item keyed by
 * KeySelector(10).
 */
package app.call.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.lists.KeySelector

class ListContentBuilder(
    private val header: (@Composable () -> Unit)?,
    private val items: List<Any?>,
    private val itemKeys: List<Any?>,
    private val stateFlow: MutableState<*>,
    private val itemContent: (Int) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope): Unit {
        val header = this.header
        if (header != null) {
            scope.item { header() }
        }
        scope.item { ItemKeysHeader(itemKeys, stateFlow) }
        // The placeholder is added after the keys header, so an empty list still shows two or
        // three rows.
        if (this.items.isEmpty()) {
            scope.item(content = EmptyListItemContent)
        }
        scope.items(this.items, key = KeySelector(10)) { item ->
            ItemContentRenderer(item, itemKeys, itemContent)
        }
    }
}
