package app.call.ui

/**
 * Items that expose a string key, a name and a numeric id.
 */
interface KeyedItem {
    val key: String
    val name: String
    val id: Long
}
