package app.call.ui

import androidx.compose.runtime.MutableState
import app.data.SessionManager
import screens.step

/**
 * IdListHandler's launch: the picker ([picking]) closes and the picked ids join group [groupId].
 */
@Suppress("UNCHECKED_CAST")
internal fun IdListCoroutine(repository: SessionManager, groupId: Int, ids: List<Any>, picking: MutableState<*>): (Any?) -> Any? =
    step {
        (picking as MutableState<Any?>).value = false
        repository.addMembers(groupId, ids.filterIsInstance<Int>())
    }
