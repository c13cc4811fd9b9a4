@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_RECEIVER_TYPE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE", "EXPOSED_TYPE_PARAMETER_BOUND", "EXPOSED_SUPER_INTERFACE", "SEALED_INHERITOR_IN_DIFFERENT_MODULE", "SEALED_INHERITOR_IN_DIFFERENT_PACKAGE")

package app.util

import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.ui.graphics.Color
import app.data.Contact
import runtime.ContextScope
import model.Group
import model.Repository
import model.SystemEvent
import okhttp3.MediaType
import okio.Buffer
import java.util.regex.Pattern

// The names CommonHelpers calls members of the app's models, the repository, the composer and
// library classes by.

/** The group's members' ids. */
val Group.members: List<Int> get() = memberIds

/** The group's title. */
val Group.name: String get() = title

/** The kind of change: created, added, removed, left, renamed, avatar. */
val SystemEvent.kind: String get() = type

/** The users the change concerns. */
val SystemEvent.targets: List<Int> get() = userIds

/** A rename's new title. */
val SystemEvent.newName: String? get() = title

/** A contact's name and login. */
val Contact.name: String get() = displayName
val Contact.handle: String get() = login
fun Contact.isActive(): Boolean = isActive

/** The repository's groups, contacts and signed-in user. */
val Repository.groups get() = groupsState
val Repository.contacts get() = contactsState

/** Whether [userId] is the signed-in user. */
fun Repository.isSelf(userId: Int): Boolean = isMe(userId)

/** The display name of [userId], null when unknown. */
fun Repository.nameOf(userId: Int): String? = getDisplayName(userId)

/** endReplaceGroup for false, endNode for true. */
fun Composer.endGroup(node: Boolean) = if (node) endNode() else endReplaceGroup()

fun Composer.isSkipping(): Boolean = skipping
fun Composer.localMap(): CompositionLocalMap = currentCompositionLocalMap
fun Composer.changedInt(value: Int): Boolean = changed(value)
fun Composer.changedLong(value: Long): Boolean = changed(value)

/** The block that recomposes the scope. */
var ScopeUpdateScope.updateBlock: (Composer, Int) -> Unit
    get() = throw UnsupportedOperationException()
    set(block) = updateScope(block)

/** The remembered coroutine scope of a composition. */
val CompositionScopedCoroutineScopeCanceller.scope: ContextScope get() = coroutineScope

/** Black. */
val Color.Companion.black: Color get() = Color.Black

/** The number of items. */
fun LazyLayoutItemProvider.itemCount(): Int = itemCount

/** A media type's "type/subtype" and parameter patterns. */
val MediaType.Companion.typeSubtypePattern: Pattern
    get() = Pattern.compile("([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)/([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)")
val MediaType.Companion.parameterPattern: Pattern
    get() = Pattern.compile(";\\s*(?:([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)=(?:([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)|\"([^\"]*)\"))?")

/** A media type from its text, lowercased type and parameters as names and values. */
fun MediaType(value: String, type: String, parameters: Array<String?>): MediaType =
    @Suppress("UNCHECKED_CAST")
    MediaType(value, type, value.substringAfter('/').substringBefore(';').trim().lowercase(), parameters as Array<String>)

/** Writes [value] as lowercase hexadecimal. */
fun Buffer.writeHexadecimal(value: Long): Buffer = writeHexadecimalUnsignedLong(value)

/** The snapshot's read observer. */
fun androidx.compose.runtime.snapshots.Snapshot.readObserver(): ((Any?) -> Any?)? =
    readObserver?.let { read -> { value: Any? -> read(value!!) } }

fun androidx.compose.runtime.MutableIntState.setIntValue(value: Int) { intValue = value }
fun androidx.compose.runtime.MutableIntState.getIntValue(): Int = intValue

/** A vector over [content], empty at first. */
fun <T> MutableVector(content: Array<T?>): androidx.compose.runtime.collection.MutableVector<T> =
    androidx.compose.runtime.collection.MutableVector(content, 0)

/** The node's children, without replaced semantics or fake nodes. */
@Suppress("UNUSED_PARAMETER")
fun androidx.compose.ui.semantics.SemanticsNode.children(includeReplaced: Boolean, includeFake: Boolean) = children

/** The coordinator the node's bounds come from. */
fun androidx.compose.ui.semantics.SemanticsNode.coordinator() = findCoordinatorToGetBounds()

/** Semantics keys under the names CommonHelpers reads them by. */
val androidx.compose.ui.semantics.SemanticsProperties.invisible get() = androidx.compose.ui.semantics.SemanticsProperties.HideFromAccessibility
val androidx.compose.ui.semantics.SemanticsProperties.verticalRange get() = androidx.compose.ui.semantics.SemanticsProperties.VerticalScrollAxisRange
val androidx.compose.ui.semantics.SemanticsActions.scrollBy get() = androidx.compose.ui.semantics.SemanticsActions.ScrollBy

/** The beyond-bounds intervals the lazy layout keeps composed. */
@Suppress("UNCHECKED_CAST")
val androidx.compose.foundation.lazy.layout.LazyLayoutBeyondBoundsInfo.intervals:
    androidx.compose.runtime.collection.MutableVector<androidx.compose.foundation.lazy.layout.LazyLayoutBeyondBoundsInfo.Interval>
    get() = javaClass.getDeclaredField("beyondBoundsItems").apply { isAccessible = true }.get(this)
        as androidx.compose.runtime.collection.MutableVector<androidx.compose.foundation.lazy.layout.LazyLayoutBeyondBoundsInfo.Interval>

/** The empty range. */
val IntRange.Companion.empty: IntRange get() = IntRange.EMPTY

/** The progression from [start] to [end] by [step]. */
fun IndexRange(start: Int, end: Int, step: Int): IntProgression = IntProgression.fromClosedRange(start, end, step)
