package app.call.ui

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.data.Contact

/** A tapped contact's id joins [selection], or leaves it when it is there ([kind] is the compiler's class id). */
class SelectionToggleCallback(private val selection: SnapshotStateList<*>, private val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(contact: Any?): Any? {
        val ids = selection as SnapshotStateList<Any?>
        val id = (contact as Contact).id
        if (!ids.remove(id)) ids.add(id)
        return Unit
    }
}
