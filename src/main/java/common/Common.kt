@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_RECEIVER_TYPE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE", "EXPOSED_TYPE_PARAMETER_BOUND", "EXPOSED_SUPER_INTERFACE", "SEALED_INHERITOR_IN_DIFFERENT_MODULE", "SEALED_INHERITOR_IN_DIFFERENT_PACKAGE")

package common

import androidx.compose.foundation.lazy.layout.LazyLayoutPinnedItemList
import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.PinnableContainer
import app.util.CommonHelpers

/** Text helpers and the composer's next remembered slot in a new replace group. */
object InlineHelpers {
    fun wrap(prefix: String, value: String, suffix: Char): String = prefix + value + suffix
    fun wrapInt(value: Int, prefix: String, suffix: String): String = prefix + value + suffix
    fun appendWrapped(builder: StringBuilder, value: String, suffix: Char): StringBuilder = builder.append(value).append(suffix)

    /** Ends the current replace group (a node when [node]), starts one under [key] and reads its first remembered value. */
    fun nextRememberedValue(composer: Composer, node: Boolean, key: Int): Any? {
        if (node) composer.endNode() else composer.endReplaceGroup()
        composer.startReplaceGroup(key)
        return composer.rememberedValue()
    }
}

/** A lazy item that can be pinned: while pinned, it stays composed and pins its parent container. */
class PinnableItem(override val key: Any?, private val pinnedItems: LazyLayoutPinnedItemList) :
    PinnableContainer, PinnableContainer.PinnedHandle, LazyLayoutPinnedItemList.PinnedItem {
    val indexState = mutableIntStateOf(-1)
    val pinsState = mutableIntStateOf(0)
    val pinnedHandle: MutableState<Any?> = mutableStateOf(null)
    val parentState: MutableState<Any?> = mutableStateOf(null)
    override val index: Int get() = indexState.intValue

    override fun pin(): PinnableContainer.PinnedHandle {
        if (pinsState.intValue == 0) {
            pinnedItems.pin(this)
            pinnedHandle.value = (parentState.value as PinnableContainer?)?.pin()
        }
        pinsState.intValue++
        return this
    }

    override fun release() {
        check(pinsState.intValue > 0) { "Release should only be called once" }
        pinsState.intValue--
        if (pinsState.intValue == 0) {
            pinnedItems.release(this)
            (pinnedHandle.value as PinnableContainer.PinnedHandle?)?.release()
            pinnedHandle.value = null
        }
    }

    /** Leaving the composition drops every pin it still holds. */
    fun onDisposed() = repeat(pinsState.intValue) { release() }
}

/** The disposable effect of a pinnable item ([kind] is the compiler's class id). */
class DisposeCallback(private val kind: Int, private val item: PinnableItem) : (Any?) -> Any? {
    override fun invoke(scope: Any?): Any? = object : DisposableEffectResult {
        override fun dispose() = item.onDisposed()
    }
}

/** Recomposes HandlePopup with its arguments. */
class HandleRestart(
    private val offsetProvider: OffsetProvider, private val alignment: Alignment, private val content: ComposableLambda,
    private val changed: Int, private val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) =
        CommonHelpers.HandlePopup(offsetProvider, alignment, content, composer, updateChangedFlags(changed or 1))
}

/** Recomposes LazyPinnableItem with its arguments. */
class PinnableRestart(
    private val key: Any?, private val index: Int, private val pinnedItems: LazyLayoutPinnedItemList,
    private val content: ComposableLambda, private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) =
        CommonHelpers.LazyPinnableItem(key, index, pinnedItems, content, composer, updateChangedFlags(changed or 1))
}
