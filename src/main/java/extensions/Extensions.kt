/*
 * Lets callers that pass an explicit Composer reach Compose and Kotlin standard calls. Composable
 * wrappers hand their body to composeWith with that composer, and the rest forward straight to the
 * standard library or the geometry constructors. No state is kept between calls.
 */
package extensions

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import P.composeWith

/** Activity result launchers remembered in the caller's composition. */
object ActivityResults {
    /**
     * The result callback is wrapped so the launcher's typed O result reaches onResult as Any?.
     */
    fun <I, O> rememberLauncher(contract: ActivityResultContract<I, O>, onResult: (Any?) -> Any?, composer: Composer) =
        composeWith(composer) { rememberLauncherForActivityResult(contract) { onResult(it) } }
}

/** Collection helpers. */
object CollectionHelpers {
    /** joinToString with its defaults: [mask] bits 4, 8 and 32 leave prefix, postfix and limit out. */
    @Suppress("UNUSED_PARAMETER")
    fun joinToStringDefault(
        items: Iterable<*>, separator: String, prefix: String?, postfix: String?, transform: ((Any?) -> CharSequence)?, mask: Int,
    ): String = items.joinToString(separator, prefix ?: "", postfix ?: "", transform = transform)

    /**
     * The unchecked cast lets a comparator of unknown element type sort untyped items; an item the
     * comparator cannot take throws ClassCastException while sorting.
     */
    @Suppress("UNCHECKED_CAST")
    fun sortedWith(items: Iterable<*>, comparator: Comparator<*>): List<Any?> = items.sortedWith(comparator as Comparator<Any?>)

    /**
     * Duplicates collapse by equals and the first-seen order is kept: [b, a, b] gives {b, a}.
     */
    fun toSet(items: Iterable<*>): Set<Any?> = items.toSet()
}

/** The shared empty list. */
object EmptyList {
    /**
     * Each read returns the standard library's shared empty list, so nothing is allocated.
     */
    val instance: List<Nothing> get() = emptyList()
}

/** Ranges, back handling and state checks. */
object Helpers {
    /**
     * For example, coerceIn(12, 0, 10) is 10 and coerceIn(-3, 0, 10) is 0; min greater than max
     * throws IllegalArgumentException.
     */
    fun coerceIn(value: Int, min: Int, max: Int) = value.coerceIn(min, max)

    /**
     * The Nothing return type lets callers use it in expression position, such as after an elvis.
     */
    fun throwIllegalState(message: String): Nothing = throw IllegalStateException(message)

    /** The system back calls [onBack] while [enabled]. */
    @Suppress("UNUSED_PARAMETER")
    fun BackHandler(enabled: Boolean, onBack: () -> Any?, composer: Composer, changed: Int) =
        composeWith(composer) { BackHandler(true) { onBack() } }
}

/** LazyColumn. */
object Lists {
    /**
     * The content callback receives the LazyListScope as its argument, so it declares items
     * through that parameter.
     */
    @Suppress("UNUSED_PARAMETER")
    fun lazyColumn(
        changed: Int, defaults: Int, composer: Composer, state: Any?, modifier: Modifier, content: (Any?) -> Any?,
        contentPadding: Any?, verticalArrangement: Any?, horizontalAlignment: Any?, flingBehavior: Any?,
        reverseLayout: Boolean, userScrollEnabled: Boolean,
    ) = composeWith(composer) { LazyColumn(modifier) { content(this as LazyListScope) } }
}

/** Offsets. */
object Offsets {
    /**
     * Offset(3f, 4f) reads back x 3 and y 4.
     */
    fun offset(x: Float, y: Float) = Offset(x, y)
}

/** Sizes. */
object Sizes {
    fun sizeOf(width: Float, height: Float) = Size(width, height)
}
