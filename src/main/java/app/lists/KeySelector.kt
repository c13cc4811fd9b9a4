package app.lists

import app.data.Contact

/** The key of a contact's row in a lazy list: the contact's id ([kind] is the compiler's class id of the merged key selectors). */
class KeySelector(private val kind: Int) : (Any?) -> Any {
    override fun invoke(item: Any?): Any = (item as Contact).id
}
