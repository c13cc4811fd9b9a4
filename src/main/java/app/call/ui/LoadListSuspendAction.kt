package app.call.ui

import androidx.compose.runtime.MutableState
import app.data.SessionManager

internal class LoadListSuspendAction(
    private val repository: SessionManager,
    private val pageIndex: Int,
    private val items: List<*>,
    private val isLoadingMore: MutableState<Boolean>
) : suspend () -> Unit {

    override suspend fun invoke() {
        // isLoadingMore is cleared only after addMembers returns. If that call throws, the
        // flag stays true.
        repository.addMembers(pageIndex, items.filterIsInstance<Int>())
        isLoadingMore.value = false
    }
}
