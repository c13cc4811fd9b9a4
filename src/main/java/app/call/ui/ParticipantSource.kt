package app.call.ui

import androidx.compose.foundation.lazy.LazyListState

/**
 * Read by snapshotFlow. Kind 0: whether the list shows its newest (bottom) row; kind 1: whether the
 * reversed list's oldest rows (its last five) are in view, so the next older page is due.
 */
class ParticipantSource(private val list: LazyListState, private val kind: Int) : () -> Boolean {
    override fun invoke(): Boolean {
        val info = list.layoutInfo
        return when (kind) {
            0 -> list.firstVisibleItemIndex == 0
            else -> {
                val last = info.visibleItemsInfo.lastOrNull()?.index ?: return false
                info.totalItemsCount > 0 && last >= info.totalItemsCount - 5
            }
        }
    }
}
