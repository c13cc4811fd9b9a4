package app.keys

/** Picks a lazy list item's key; IndexedItemGetter made from one keys each item by itself. */
fun interface ItemKeySelector {
    fun key(item: Any?): Any
}
