package app.call.ui

import androidx.compose.runtime.snapshots.SnapshotStateList

/** A tapped contact's id joins [selection], or leaves it when it is there ([kind] is the compiler's class id). */
class SelectionToggleCallback(private val selection: SnapshotStateList<*>, private val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(id: Any?): Any? {
        val ids = selection as SnapshotStateList<Any?>
        if (!ids.remove(id)) ids.add(id)
        return Unit
    }
}
