/*
 * When the boolean state reads true at the moment this suspending block runs, it animates the lazy
 * list to index 0. Otherwise it returns at once without scrolling.
 */
package app.call.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

class AnimatedVisibilityCoroutine(
    private val viewModel: LazyListState,
    private val visibleFlow: State<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Scrolls the list back to its first item
        if (this.visibleFlow.value) {
            this.viewModel.animateScrollToItem(0)
        }
    }
}
