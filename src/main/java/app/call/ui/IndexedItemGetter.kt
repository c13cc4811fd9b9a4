package app.call.ui

import app.keys.ItemKeySelector
import kotlin.jvm.internal.Lambda

/**
 * Per-index lookup for a lazy list: kind 3 returns the item itself as its key,
 * every other kind only reads the item and returns null.
 */
class IndexedItemGetter : Lambda<Any?>, (Any?) -> Any? {
    val kind: Int
    val items: List<*>

    constructor(kind: Int, items: List<*>) : super(1) {
        this.kind = kind
        this.items = items
    }

    /**
     * keySelector is not stored; this constructor only fixes kind to 3.
     */
    constructor(keySelector: ItemKeySelector, items: List<*>) : super(1) {
        kind = 3
        this.items = items
    }

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // The cast throws unless the item is an Int. Every kind reads items[p1], so an
            // out-of-range index throws.
            3 -> items[(p1 as Number).toInt()] as Int
            else -> {
                items[(p1 as Number).toInt()]
                null
            }
        }
    }
}
