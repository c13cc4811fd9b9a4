@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package support

import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.lazy.layout.findIndexByKey
import app.AppServices

/** String resources and argument checks. */
object Utils {
    /** The app's string [id] formatted with [args]. */
    fun string(id: Int, vararg args: Any?): String = AppServices.app.getString(id, *args)

    fun throwIllegalArgument(message: String): Nothing = throw IllegalArgumentException(message)

    /** The index of the item with [key], looked up from its last known [lastIndex]. */
    fun findIndexByKey(lastIndex: Int, itemProvider: LazyLayoutItemProvider, key: Any?): Int =
        itemProvider.findIndexByKey(key, lastIndex)
}
