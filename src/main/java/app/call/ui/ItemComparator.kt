/*
 * arg 0 orders KeyedItems by id, largest first. Any other arg orders Contacts by display name
 * ignoring case, so Alice comes before bob.
 */
package app.call.ui

import app.data.Contact
import java.util.Comparator
import java.util.Locale

class ItemComparator(private val arg: Int) : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        return when (arg) {
            0 -> compareValues((o2 as KeyedItem).id, (o1 as KeyedItem).id)
            else -> compareValues<String>((o1 as Contact).displayName.lowercase(Locale.ROOT), (o2 as Contact).displayName.lowercase(Locale.ROOT))
        }
    }
}
