/*
 * Builds the body of a group's member list as a LazyListScope function: one header item, one row
 * per member id, then a trailing leave item. Because it is a class implementing Function1, the
 * captured state lives in fields, and an instance can be passed wherever a LazyListScope builder
 * lambda is expected.
 */
package app.call.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import app.data.Group

internal class LazyListContent(
    val group: Group,
    val busy: MutableState<Boolean>,
    val showAddMemberDialog: MutableState<Boolean>,
    val memberToRemove: MutableState<Long?>,
    val showRemoveMemberDialog: MutableState<Boolean>,
    val memberMenuTarget: MutableState<Long?>,
    val showLeaveDialog: MutableState<Boolean>,
    val context: Context,
    val selectedMemberId: Int?,
    val items: List<Long>,
    val isSelectionMode: Boolean,
) : Function1<LazyListScope, Unit> {
    override fun invoke(listScope: LazyListScope) {
        listScope.item {
            SummaryItemContent(isSelectionMode, group, context, busy, showAddMemberDialog)
        }
        // Each row is keyed by its member id, so the ids in items must be distinct, since Compose
        // requires unique keys. The keys also keep each row's state tied to its member when the
        // list changes order.
        listScope.items(items, key = { it }) { memberId ->
            MemberRow(
                memberId = memberId,
                selectedMemberId = selectedMemberId,
                memberToRemove = memberToRemove,
                showRemoveMemberDialog = showRemoveMemberDialog,
                group = group,
                isSelectionMode = isSelectionMode,
                memberMenuTarget = memberMenuTarget,
                busy = busy,
            )
        }
        listScope.item {
            LeaveGroupItem(busy = busy, showLeaveDialog = showLeaveDialog)
        }
    }
}
