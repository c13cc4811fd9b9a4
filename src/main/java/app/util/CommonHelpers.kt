@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.util

import activity.Launcher

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build

import androidx.compose.foundation.layout.FillElement
import platform.AndroidCompositionLocals_androidKt


import boxes.BoxPolicies

import okio.Buffer

import androidx.compose.foundation.lazy.layout.LazyLayoutBeyondBoundsInfo as BeyondBoundsInfo
import common.DisposeCallback
import common.HandleRestart
import common.InlineHelpers
import androidx.compose.foundation.lazy.layout.LazyLayoutBeyondBoundsInfo.Interval
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider as ItemProvider
import common.PinnableItem
import common.PinnableRestart
import androidx.compose.foundation.lazy.layout.LazyLayoutPinnedItemList as PinnedItems
import okhttp3.internal.http.StatusLine

import contract.PickContract

import okhttp3.MediaType
import vector.PathBuilder
import okhttp3.Protocol

import kotlinx.coroutines.CompletedExceptionally
import coroutines.JobSupport
import kotlinx.coroutines.CoroutineScope as Scope

import extensions.ActivityResults
import extensions.CollectionHelpers
import extensions.EmptyList
import extensions.Helpers
import extensions.Lists
import extensions.Offsets
import extensions.Sizes

import kotlin.NoWhenBranchMatchedException as NoBranchMatched

import runtime.Action
import runtime.BiCallback
import runtime.Callback

import geometry.OffsetBits
import androidx.compose.ui.geometry.Rect

import androidx.compose.ui.graphics.Color as ColorValue
import androidx.compose.ui.graphics.SolidColor as SolidFill

import androidx.compose.foundation.text.selection.HandlePositionProvider
import androidx.compose.foundation.text.selection.OffsetProvider

import hex.HexUtil

import intrinsics.CoroutineState

import java.net.IDN
import java.net.InetAddress
import java.net.ProtocolException
import java.util.Arrays
import java.util.Locale
import java.util.NoSuchElementException

import androidx.compose.runtime.internal.ComposableLambda
import lambdas.ComposableLambdas

import layout.CoordinateHelpers
import androidx.compose.ui.layout.LayoutCoordinates as Coordinates
import layout.LayoutLocals
import androidx.compose.ui.layout.MeasurePolicy

import lazyinit.LazyValue
import lazyinit.PublicationLazy
import lazyinit.SynchronizedLazy
import kotlin.LazyThreadSafetyMode as ThreadSafetyMode
import lazyinit.Uninitialized
import lazyinit.UnsafeLazy

import material.ContentColor
import material.Dialogs
import material.ProgressIndicators
import material.Scaffolds
import material.TextStyles

import app.data.Contact
import model.Group
import model.Repository
import model.SystemEvent
import model.User

import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment as AlignmentSpec
import modifiers.AlignmentValues
import modifiers.ModifierUtils
import androidx.compose.ui.Modifier

import platform.KeySelector
import platform.NodeChecks

import popup.PopupProperties
import popup.Popups

import provider.ProviderRestart

import kotlin.ranges.IntProgression as IndexProgression
import kotlin.ranges.IntRange as IndexRange

import runtime.ComposeCalls
import androidx.compose.runtime.Composer
import runtime.ComposerKeys
import runtime.FlowState
import runtime.Local
import androidx.compose.runtime.CompositionLocalMap as LocalMap
import androidx.compose.runtime.MutableIntState
import runtime.MutableValue
import runtime.ObjectState
import runtime.PolicyObject
import runtime.ProvidedValue
import androidx.compose.runtime.ScopeUpdateScope as RestartScope
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller as ScopeHolder

import runtime.ContextScope
import runtime.ScopeCoroutine

import screens.AddMembersHandler
import screens.AvatarPickedHandler
import screens.ConfirmSelection
import screens.ContactComparator
import screens.ContactListContent
import screens.ContactPickerRestart
import screens.CreateGroupContent
import screens.CreateGroupTopBar
import screens.DialogSlot
import screens.DismissAction
import screens.GroupAvatarPickedHandler
import screens.GroupInfoContent
import screens.GroupInfoRestart
import screens.GroupInfoTopBar
import screens.LeaveGroupConfirm
import screens.LeaveGroupText
import screens.MemberComparator
import screens.PickerRestart
import screens.ProgressTask
import screens.RemoveMemberConfirm
import screens.RemoveMemberText
import screens.RenameConfirmButton
import screens.ScreenRestart
import screens.SelectionContent
import screens.StaticContent
import screens.TopBarTitle

import scrolling.NodeCallback
import scrolling.ScrollableNode

import segment.Marker

import androidx.compose.ui.semantics.SemanticsActions as Actions
import androidx.compose.ui.semantics.ScrollAxisRange as AxisRange
import androidx.compose.ui.semantics.SemanticsConfiguration as Configuration
import androidx.compose.ui.semantics.SemanticsNode as Node
import androidx.compose.ui.semantics.SemanticsProperties as Properties
import semantics.PropertyKey

import session.Session

import shared.Statics

import androidx.compose.runtime.snapshots.Snapshot
import snapshot.Snapshots
import snapshot.StateList

import strings.StringChecks
import strings.TextSearch

import support.Utils

import okhttp3.internal.concurrent.Task
import okhttp3.internal.concurrent.TaskQueue
import okhttp3.internal.concurrent.TaskRunner

import text.TextRanges
import androidx.compose.ui.text.TextStyle

import transforms.NameTransform

import androidx.compose.ui.node.NodeCoordinator as Coordinator
import uinode.NodeConstructor
import uinode.NodeSetter
import uinode.NodeSetters

import units.ConstraintValues
import androidx.compose.ui.unit.IntRect

import androidx.compose.ui.graphics.vector.ImageVector
import vector.VectorBuilder
import vector.VectorDefaults

import androidx.compose.runtime.collection.MutableVector

/**
 * Abstract boundary finder whose subclasses supply findPrevious and findNext; the four Marker
 * overrides at the end derive every boundary query from those two. The companion object does not
 * touch instance state.
 */
abstract class CommonHelpers : Marker {

    companion object {
        /**
         * Set by logoutIconVector on its first call and returned as is afterwards; null means the
         * icon has not been built yet.
         */
        @JvmField
        var logoutIcon: ImageVector? = null

        /**
         * cachedIconB through cachedIconH are never assigned in this class; only logoutIcon and
         * groupsIcon are written here.
         */
        @JvmField
        var cachedIconB: ImageVector? = null

        @JvmField
        var cachedIconC: ImageVector? = null

        @JvmField
        var cachedIconD: ImageVector? = null

        /**
         * Set by groupsIconVector on its first call; null means the icon has not been built yet.
         */
        @JvmField
        var groupsIcon: ImageVector? = null

        @JvmField
        var cachedIconF: ImageVector? = null

        @JvmField
        var cachedIconG: ImageVector? = null

        @JvmField
        var cachedIconH: ImageVector? = null

        /**
         * Clamps width into the inclusive min/max width of the packed constraints, e.g. 500 with
         * bounds 0..320 gives 320 and 10 with bounds 40..320 gives 40.
         */
        @JvmStatic
        fun constrainWidth(width: Int, constraints: Long): Int {
            return Helpers.coerceIn(width, ConstraintValues.minWidth(constraints), ConstraintValues.maxWidth(constraints))
        }

        /**
         * Inclusive on all four edges, so a point lying exactly on the right or bottom edge counts
         * as inside; a rect with left greater than right contains no point.
         */
        @JvmStatic
        fun rectContains(rect: Rect, x: Float, y: Float): Boolean {
            val left = rect.left
            return x <= rect.right && left <= x && y <= rect.bottom && rect.top <= y
        }

        // Packs the four bounds into one Long; the two low bits tell how the remaining bits are split.
        @JvmStatic
        fun packConstraints(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long {
            // A max of Int.MAX_VALUE stands for unbounded and is not stored as a number, so the
            // bit need is sized from the min instead; the width below is handled the same way.
            val heightValue: Int
            if (maxHeight == Int.MAX_VALUE) {
                heightValue = minHeight
            } else {
                heightValue = maxHeight
            }
            val heightBits = dimensionBits(heightValue)
            val widthValue: Int
            if (maxWidth == Int.MAX_VALUE) {
                widthValue = minWidth
            } else {
                widthValue = maxWidth
            }
            val widthBits = dimensionBits(widthValue)
            // Min width and min height share 31 bits, as do the two max fields. For example, width
            // 100 (13 bits) with height 100,000 (18 bits) fits exactly, while width 20,000 (15
            // bits) with height 100,000 needs 33 bits and throws.
            if (heightBits + widthBits > 31) {
                throw IllegalArgumentException(
                    "Can't represent a width of " + widthValue + " and height of " + heightValue + " in Constraints"
                )
            }
            // The max is stored plus one so that 0 can mean unbounded. For Int.MAX_VALUE the +1
            // wraps to Int.MIN_VALUE, shr 31 gives -1 and its inverse 0 masks the field to 0,
            // while maxWidth 100 is stored as 101. Height uses the same encoding.
            val maxWidthPlusOne = maxWidth + 1
            val widthField = maxWidthPlusOne and (maxWidthPlusOne shr 31).inv()
            val maxHeightPlusOne = maxHeight + 1
            val heightField = maxHeightPlusOne and (maxHeightPlusOne shr 31).inv()
            // focus records how the 31 bits are split: a 13-bit width gives 0, 15 gives 1, 16
            // gives 2 and 18 gives 3, and the height gets the remaining 18, 16, 15 or 13 bits. A
            // need of 255 cannot reach this point because the sum check has already thrown.
            var focus = 0
            if (widthBits != 13) {
                if (widthBits != 18) {
                    if (widthBits != 15) {
                        if (widthBits == 16) {
                            focus = 2
                        }
                    } else {
                        focus = 1
                    }
                } else {
                    focus = 3
                }
            }
            // Equals widthBits minus 13 (0, 2, 3 or 5), the amount the height fields move past a
            // 13-bit width. The layout is focus in bits 0-1, minWidth from bit 2, minHeight from
            // bit 15 plus this offset, maxWidth+1 from bit 33 and maxHeight+1 from bit 46 plus
            // this offset.
            val minHeightOffset = ((focus and 2) shr 1) * 3 + ((focus and 1) shl 1)
            // Example: width 0..100 and height 0..50 gives focus 0 and zero min fields, so the
            // Long is (101 shl 33) or (51 shl 46).
            return (widthField.toLong() shl 33) or
                (focus.toLong() or (minWidth.toLong() shl 2)) or
                (minHeight.toLong() shl (minHeightOffset + 15)) or
                (heightField.toLong() shl (minHeightOffset + 46))
        }

        /**
         * Parses input[start, end) into 16 bytes and returns null for any form it rejects. b is
         * the next byte to fill, compress is the byte index just after the zero group reserved by
         * '::' (-1 if there is none), and groupOffset is where the current group starts. Example
         * '1::2': group 1 fills bytes 0-1, '::' reserves bytes 2-3 and sets compress to 4, and
         * group 2 fills bytes 4-5. The tail is then moved to bytes 14-15 and bytes 4-13 are
         * zeroed.
         */
        @JvmStatic
        fun decodeIpv6(start: Int, end: Int, input: String): InetAddress? {
            var pos = start
            val address = ByteArray(16)
            var b = 0
            var compress = -1
            var groupOffset = -1
            while (pos < end) {
                // A seventeenth byte would not fit, so input with more than eight groups is
                // refused here.
                if (b == 16) {
                    return null
                }
                val next = pos + 2
                // '::' may appear only once. It advances b by one zero group, because it stands
                // for at least one group, and records compress there. When '::' ends the input, as
                // in '1::', the loop stops with nothing left to parse.
                if (next <= end && StringChecks.startsWithAt(input, "::", pos, false)) {
                    if (compress != -1) {
                        return null
                    }
                    b += 2
                    compress = b
                    if (next == end) {
                        break
                    }
                    groupOffset = next
                } else {
                    // After the first group, each group must follow a single ':'. A '.' instead
                    // means the group just parsed was really the first octet of a dotted IPv4
                    // tail, and any other character rejects the address. At b == 0 no separator is
                    // consumed, so a lone leading ':' fails below as an empty group.
                    if (b != 0) {
                        if (!StringChecks.startsWithAt(input, ":", pos, false)) {
                            if (StringChecks.startsWithAt(input, ".", pos, false)) {
                                // A dotted IPv4 suffix fills the last four bytes.
                                var addressOffset = b - 2
                                val addressStart = addressOffset
                                while (groupOffset < end) {
                                    if (addressOffset == 16) {
                                        return null
                                    }
                                    // Every octet after the first must be preceded by '.'; any
                                    // other character there rejects the address.
                                    if (addressOffset != addressStart) {
                                        if (input[groupOffset] != '.') {
                                            return null
                                        }
                                        groupOffset++
                                    }
                                    var value = 0
                                    var digitEnd = groupOffset
                                    while (digitEnd < end) {
                                        val c = input[digitEnd]
                                        if (c < '0' || c > '9') {
                                            break
                                        }
                                        // A digit after a leading 0 is refused, so '01' fails
                                        // while a lone '0' is accepted; a value is refused as soon
                                        // as it passes 255.
                                        if (value == 0 && groupOffset != digitEnd) {
                                            return null
                                        }
                                        value = value * 10 + c.code - 48
                                        if (value > 255) {
                                            return null
                                        }
                                        digitEnd++
                                    }
                                    // An octet with no digits, as in '1..2' or a trailing '.',
                                    // rejects the address.
                                    if (digitEnd - groupOffset == 0) {
                                        return null
                                    }
                                    address[addressOffset] = value.toByte()
                                    addressOffset++
                                    groupOffset = digitEnd
                                }
                                // Exactly four octets are required: writing starts at b - 2, so
                                // four octets end at b + 2, while fewer fail this check and more
                                // hit the 16-byte limit. The tail also ends parsing, so nothing
                                // may follow it.
                                if (addressOffset == b + 2) {
                                    b += 2
                                    break
                                }
                            }
                            return null
                        }
                        pos++
                    }
                    groupOffset = pos
                }
                // Reads at most four hex digits and stores the group big-endian, e.g. 'db8'
                // becomes 0x0db8, that is bytes 0x0d and 0xb8. A group with no digits or more than
                // four returns null.
                var value = 0
                pos = groupOffset
                while (pos < end) {
                    val hex = HexUtil.parseHexDigit(input[pos])
                    if (hex == -1) {
                        break
                    }
                    value = (value shl 4) + hex
                    pos++
                }
                val groupLength = pos - groupOffset
                if (groupLength == 0 || groupLength > 4) {
                    return null
                }
                val low = b + 1
                address[b] = (0xff and (value ushr 8)).toByte()
                b += 2
                address[low] = (value and 0xff).toByte()
            }
            // Fewer than 16 bytes is only valid with '::'. The bytes written after compress slide
            // to the end of the array, and the gap left behind is zero-filled. With 16 bytes
            // nothing moves, because '::' already reserved its zero group.
            if (b != 16) {
                if (compress == -1) {
                    return null
                }
                val moved = b - compress
                System.arraycopy(address, compress, address, 16 - moved, moved)
                Arrays.fill(address, compress, 16 - b + compress, 0.toByte())
            }
            // getByAddress builds the address from the raw bytes without a lookup; Java returns an
            // Inet4Address for an IPv4-mapped address, which is why toCanonicalHost also handles a
            // 4-byte result.
            return InetAddress.getByAddress(address)
        }

        /**
         * Joins elements with separator, which is put before every element except the first.
         * CharSequence and null go through append(CharSequence?), which writes 'null' for null; a
         * Char is appended as a character and anything else through toString. ["a", 1, null] with
         * ", " gives "a, 1, null", and an empty list gives "".
         */
        @JvmStatic
        fun joinWith(list: List<*>, separator: String): String {
            val builder = StringBuilder()
            builder.append("")
            val size = list.size
            var count = 0
            for (index in 0 until size) {
                val element = list[index]
                var isText = true
                if (++count > 1) {
                    builder.append(separator)
                }
                if (element != null) {
                    isText = element is CharSequence
                }
                if (isText) {
                    builder.append(element as CharSequence?)
                } else if (element is Char) {
                    builder.append(element)
                } else {
                    builder.append(element.toString())
                }
            }
            builder.append("")
            return builder.toString()
        }

        /**
         * Formats nanoseconds as a right-aligned, six-character field in s, ms or µs, rounding
         * half away from zero. Each threshold sits where the value would round up into the next
         * unit, so 999,500 ns prints as 1 ms rather than 1000 µs. Examples: 1,500,000 gives "  2
         * ms", 2,400 gives "  2 µs" and -1,500 gives " -2 µs". The seconds suffix carries a
         * trailing space so every unit takes two characters.
         */
        @JvmStatic
        fun formatDuration(nanos: Long): String {
            val text = if (nanos <= -999500000L) "" + (nanos - 500000000) / 1000000000 + " s "
            else if (nanos <= -999500L) "" + (nanos - 500000) / 1000000 + " ms"
            else if (nanos <= 0L) "" + (nanos - 500) / 1000 + " \u00b5s"
            else if (nanos < 999500L) "" + (nanos + 500) / 1000 + " \u00b5s"
            else if (nanos < 999500000L) "" + (nanos + 500000) / 1000000 + " ms"
            else "" + (nanos + 500000000) / 1000000000 + " s "
            return String.format("%6s", text)
        }

        @JvmStatic
        fun parseMediaType(value: String): MediaType {
            // The type/subtype pattern must match at the start of value, otherwise
            // IllegalArgumentException is thrown. The parameter pattern is then applied
            // repeatedly, each time from where the previous match ended, until the whole string is
            // used. The raw string is kept as given and the type is lowercased with Locale.US.
            // Text the parameter pattern cannot match throws, quoting the leftover part and the
            // whole value.
            val matcher = MediaType.typeSubtypePattern.matcher(value)
            if (!matcher.lookingAt()) {
                val message = InlineHelpers.wrap("No subtype found for: \"", value, '"')
                throw IllegalArgumentException(message.toString())
            }
            val typeGroup = matcher.group(1)
            val locale = Locale.US
            val type = typeGroup.lowercase(locale)
            val subtypeGroup = matcher.group(2)
            subtypeGroup.lowercase(locale)
            val parameters = ArrayList<String?>()
            val parameterMatcher = MediaType.parameterPattern.matcher(value)
            var end = matcher.end()
            while (end < value.length) {
                parameterMatcher.region(end, value.length)
                if (parameterMatcher.lookingAt()) {
                    val name = parameterMatcher.group(1)
                    // A match without a name group consumes its text but adds no parameter, so the
                    // loop just moves past it.
                    if (name == null) {
                        end = parameterMatcher.end()
                        continue
                    }
                    // group(2) is used first and group(3) is the fallback. A value wrapped in
                    // single quotes loses them only if something sits between them, so "''" is
                    // kept as is and "'a'" becomes "a".
                    var parameterValue = parameterMatcher.group(2)
                    if (parameterValue == null) {
                        parameterValue = parameterMatcher.group(3)
                    } else if (StringChecks.startsWith(parameterValue, "'", false) &&
                        StringChecks.endsWith(parameterValue, "'", false) && parameterValue.length > 2
                    ) {
                        parameterValue = parameterValue.substring(1, parameterValue.length - 1)
                    }
                    parameters.add(name)
                    parameters.add(parameterValue)
                    end = parameterMatcher.end()
                    continue
                }
                val builder = StringBuilder("Parameter is not formatted correctly: \"")
                val rest = value.substring(end)
                val message = InlineHelpers.appendWrapped(builder.append(rest).append("\" for: \""), value, '"')
                throw IllegalArgumentException(message.toString())
            }
            // parameters alternates name and value, so it always has even length; a value is null
            // when neither group matched.
            return MediaType(value, type, parameters.toTypedArray())
        }

        /**
         * Builds the 24×24 icon once from six closed subpaths filled black, stores it in
         * groupsIcon and returns that same instance on later calls. Each moveTo starts a new
         * figure, and relative commands are offsets from the current point. For example,
         * curveToRelative(1.63, 0, 3.07, 0.39, 4.24, 0.9) starting at (12, 12.75) ends at (16.24,
         * 13.65).
         */
        @JvmStatic
        fun groupsIconVector(): ImageVector {
            val cached = groupsIcon
            if (cached != null) {
                return cached
            }
            val builder = VectorBuilder("Filled.Groups", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val defaultFillType = VectorDefaults.defaultFillType
            val fill = SolidFill(ColorValue.black)
            val path = PathBuilder(3)
            path.moveTo(12.0f, 12.75f)
            path.curveToRelative(1.63f, 0.0f, 3.07f, 0.39f, 4.24f, 0.9f)
            path.curveToRelative(1.08f, 0.48f, 1.76f, 1.56f, 1.76f, 2.73f)
            path.lineTo(18.0f, 18.0f)
            path.horizontalLineTo(6.0f)
            path.lineToRelative(0.0f, -1.61f)
            path.curveToRelative(0.0f, -1.18f, 0.68f, -2.26f, 1.76f, -2.73f)
            path.curveTo(8.93f, 13.14f, 10.37f, 12.75f, 12.0f, 12.75f)
            path.close()
            path.moveTo(4.0f, 13.0f)
            path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            path.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
            path.reflectiveCurveToRelative(-2.0f, 0.9f, -2.0f, 2.0f)
            path.curveTo(2.0f, 12.1f, 2.9f, 13.0f, 4.0f, 13.0f)
            path.close()
            path.moveTo(5.13f, 14.1f)
            path.curveTo(4.76f, 14.04f, 4.39f, 14.0f, 4.0f, 14.0f)
            path.curveToRelative(-0.99f, 0.0f, -1.93f, 0.21f, -2.78f, 0.58f)
            path.curveTo(0.48f, 14.9f, 0.0f, 15.62f, 0.0f, 16.43f)
            path.verticalLineTo(18.0f)
            path.lineToRelative(4.5f, 0.0f)
            path.verticalLineToRelative(-1.61f)
            path.curveTo(4.5f, 15.56f, 4.73f, 14.78f, 5.13f, 14.1f)
            path.close()
            path.moveTo(20.0f, 13.0f)
            path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            path.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
            path.reflectiveCurveToRelative(-2.0f, 0.9f, -2.0f, 2.0f)
            path.curveTo(18.0f, 12.1f, 18.9f, 13.0f, 20.0f, 13.0f)
            path.close()
            path.moveTo(24.0f, 16.43f)
            path.curveToRelative(0.0f, -0.81f, -0.48f, -1.53f, -1.22f, -1.85f)
            path.curveTo(21.93f, 14.21f, 20.99f, 14.0f, 20.0f, 14.0f)
            path.curveToRelative(-0.39f, 0.0f, -0.76f, 0.04f, -1.13f, 0.1f)
            path.curveToRelative(0.4f, 0.68f, 0.63f, 1.46f, 0.63f, 2.29f)
            path.verticalLineTo(18.0f)
            path.lineToRelative(4.5f, 0.0f)
            path.verticalLineTo(16.43f)
            path.close()
            path.moveTo(12.0f, 6.0f)
            path.curveToRelative(1.66f, 0.0f, 3.0f, 1.34f, 3.0f, 3.0f)
            path.curveToRelative(0.0f, 1.66f, -1.34f, 3.0f, -3.0f, 3.0f)
            path.reflectiveCurveToRelative(-3.0f, -1.34f, -3.0f, -3.0f)
            path.curveTo(9.0f, 7.34f, 10.34f, 6.0f, 12.0f, 6.0f)
            path.close()
            VectorBuilder.addPath(builder, path.nodes, fill)
            val icon = builder.build()
            groupsIcon = icon
            return icon
        }

        /**
         * Same build-once pattern as groupsIconVector, but with two closed subpaths; here
         * VectorBuilder gets true for the flag that the groups icon passes as false. In the first
         * subpath, lineTo(18.17, 11) followed by horizontalLineTo(8) reaches (8, 11).
         */
        @JvmStatic
        fun logoutIconVector(): ImageVector {
            val cached = logoutIcon
            if (cached != null) {
                return cached
            }
            val builder = VectorBuilder("AutoMirrored.Filled.Logout", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, true, 96)
            val defaultFillType = VectorDefaults.defaultFillType
            val fill = SolidFill(ColorValue.black)
            val path = PathBuilder(3)
            path.moveTo(17.0f, 7.0f)
            path.lineToRelative(-1.41f, 1.41f)
            path.lineTo(18.17f, 11.0f)
            path.horizontalLineTo(8.0f)
            path.verticalLineToRelative(2.0f)
            path.horizontalLineToRelative(10.17f)
            path.lineToRelative(-2.58f, 2.58f)
            path.lineTo(17.0f, 17.0f)
            path.lineToRelative(5.0f, -5.0f)
            path.close()
            path.moveTo(4.0f, 5.0f)
            path.horizontalLineToRelative(8.0f)
            path.verticalLineTo(3.0f)
            path.horizontalLineTo(4.0f)
            path.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
            path.verticalLineToRelative(14.0f)
            path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
            path.horizontalLineToRelative(8.0f)
            path.verticalLineToRelative(-2.0f)
            path.horizontalLineTo(4.0f)
            path.verticalLineTo(5.0f)
            path.close()
            VectorBuilder.addPath(builder, path.nodes, fill)
            val icon = builder.build()
            logoutIcon = icon
            return icon
        }

        /**
         * Plain lookup in the configuration's props map: a missing key yields null instead of
         * throwing.
         */
        @JvmStatic
        fun getOrNull(configuration: Configuration, key: PropertyKey): Any? {
            return configuration.props[key]
        }

        /**
         * size packs width in the upper 32 bits and height in the lower 32. The result is true
         * only when both lie inside their inclusive ranges, e.g. (100, 50) fits width 0..200 and
         * height 40..60. The height is not read at all when the width already fails.
         */
        @JvmStatic
        fun contains(constraints: Long, size: Long): Boolean {
            val minWidth = ConstraintValues.minWidth(constraints)
            val maxWidth = ConstraintValues.maxWidth(constraints)
            val width = (size shr 32).toInt()
            if (minWidth <= width && width <= maxWidth) {
                val minHeight = ConstraintValues.minHeight(constraints)
                val maxHeight = ConstraintValues.maxHeight(constraints)
                val height = (size and 0xffffffffL).toInt()
                if (minHeight <= height && height <= maxHeight) {
                    return true
                }
            }
            return false
        }

        /**
         * Chooses the implementation by LazyThreadSafetyMode ordinal: 0 (SYNCHRONIZED) gives
         * SynchronizedLazy, 1 (PUBLICATION) gives PublicationLazy and 2 (NONE) gives UnsafeLazy.
         * The last two get the initializer and start with Uninitialized.instance as their value.
         * Any other ordinal throws NoWhenBranchMatchedException.
         */
        @JvmStatic
        fun lazyWithMode(mode: ThreadSafetyMode, initializer: Action): LazyValue {
            val ordinal = mode.ordinal
            if (ordinal != 0) {
                val uninitialized = Uninitialized.instance
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        throw NoBranchMatched()
                    }
                    val unsafe = UnsafeLazy()
                    unsafe.initializer = initializer
                    unsafe.value = uninitialized
                    return unsafe
                }
                val publication = PublicationLazy()
                publication.initializer = initializer
                publication.value = uninitialized
                return publication
            }
            return SynchronizedLazy(initializer)
        }

        /**
         * Same result as lazyWithMode with SYNCHRONIZED.
         */
        @JvmStatic
        fun lazySynchronized(initializer: Action): SynchronizedLazy {
            return SynchronizedLazy(initializer)
        }

        /**
         * Resolves a user id to display text. A null id and an id the repository has no name for
         * both fall back to the same string; the signed-in user, detected with isSelf, gets its
         * own string, and anyone else gets their repository name.
         */
        @JvmStatic
        fun displayNameOf(userId: Int?): String {
            val repository: Repository = Session.repo
            if (userId == null) {
                return Utils.string(2131362076)
            }
            if (repository.isSelf(userId)) {
                return Utils.string(2131362068)
            }
            val name = repository.nameOf(userId)
            return name ?: Utils.string(2131362076)
        }

        /**
         * Shifts all four bounds by horizontal and vertical, where negative values shrink them.
         * Each shifted bound is clamped at 0, and a max equal to Int.MAX_VALUE is left untouched.
         * Example: width 10..100 with horizontal -20 becomes 0..80. Because min and max move
         * together and are clamped alike, the result passes createConstraintsChecked.
         */
        @JvmStatic
        fun offset(constraints: Long, horizontal: Int, vertical: Int): Long {
            var minWidth = ConstraintValues.minWidth(constraints) + horizontal
            // Starts at 0, which is the value kept when the shifted max height drops below zero.
            var maxHeight = 0
            if (minWidth < 0) {
                minWidth = 0
            }
            var maxWidth = ConstraintValues.maxWidth(constraints)
            if (maxWidth != Int.MAX_VALUE) {
                maxWidth += horizontal
                if (maxWidth < 0) {
                    maxWidth = 0
                }
            }
            var minHeight = ConstraintValues.minHeight(constraints) + vertical
            if (minHeight < 0) {
                minHeight = 0
            }
            var height = ConstraintValues.maxHeight(constraints)
            if (height != Int.MAX_VALUE) {
                height += vertical
                if (height >= 0) {
                    maxHeight = height
                }
            } else {
                maxHeight = height
            }
            return createConstraintsChecked(minWidth, maxWidth, minHeight, maxHeight)
        }

        /**
         * Bit 1 of mask replaces horizontal with 0 and bit 2 replaces vertical with 0, so mask 3
         * returns offset(constraints, 0, 0).
         */
        @JvmStatic
        fun offsetDefault(constraints: Long, horizontal: Int, vertical: Int, mask: Int): Long {
            return offset(constraints, if ((mask and 1) != 0) 0 else horizontal, if ((mask and 2) != 0) 0 else vertical)
        }

        @JvmStatic
        @Throws(ProtocolException::class)
        fun parseStatusLine(statusLine: String): StatusLine {
            // Accepts 'HTTP/1.0', 'HTTP/1.1' or 'ICY ' prefixes. 'HTTP/1.1 200 OK' gives HTTP_1_1,
            // code 200 and message 'OK', while 'ICY 200 OK' reads the code from index 4 and
            // reports HTTP_1_0. Any other prefix or minor version, a missing space, a short line
            // or a non-numeric code throws ProtocolException with the whole line.
            val isHttp = StringChecks.startsWith(statusLine, "HTTP/1.", false)
            var protocol = Protocol.HTTP_1_0
            val codeStart: Int
            if (isHttp) {
                codeStart = 9
                // Index 8 must be the space after the version, so 'HTTP/1.1' on its own is
                // rejected.
                if (statusLine.length < 9 || statusLine[8] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                val httpMinorVersion = statusLine[7] - '0'
                if (httpMinorVersion != 0) {
                    if (httpMinorVersion != 1) {
                        throw ProtocolException("Unexpected status line: $statusLine")
                    }
                    protocol = Protocol.HTTP_1_1
                }
            } else {
                if (!StringChecks.startsWith(statusLine, "ICY ", false)) {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                codeStart = 4
            }
            val codeEnd = codeStart + 3
            if (statusLine.length < codeEnd) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }
            val code: Int
            try {
                code = statusLine.substring(codeStart, codeEnd).toInt()
            } catch (e: NumberFormatException) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }
            val message: String
            // The code may end the line, which leaves the message empty. Otherwise a space must
            // follow the code, and codeStart + 4 skips the three digits and that space to reach
            // the message.
            if (statusLine.length > codeEnd) {
                if (statusLine[codeEnd] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                message = statusLine.substring(codeStart + 4)
            } else {
                message = ""
            }
            return StatusLine(protocol, code, message)
        }

        /**
         * Rounds each edge on its own with Math.round, which rounds halves up; for example, left
         * 0.5 and right 1.5 become 1 and 2.
         */
        @JvmStatic
        fun roundToIntRect(rect: Rect): IntRect {
            return IntRect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom))
        }

        /**
         * Runs block at once in the current call, passing receiver and the coroutine as its
         * continuation; a thrown exception becomes a CompletedExceptionally result instead of
         * escaping. A suspended block returns COROUTINE_SUSPENDED. Otherwise the result completes
         * the coroutine once: waiting for children also returns COROUTINE_SUSPENDED, an
         * exceptional state rethrows its cause, and any other state is unboxed and returned.
         */
        @JvmStatic
        fun startUndispatched(coroutine: ScopeCoroutine, receiver: ScopeCoroutine, block: BiCallback): Any? {
            val result: Any? = try {
                block.invoke(receiver, coroutine)
            } catch (e: Throwable) {
                CompletedExceptionally(e, false)
            }
            var outcome: Any? = CoroutineState.COROUTINE_SUSPENDED
            if (result !== outcome) {
                val state = coroutine.makeCompletingOnce(result)
                if (state !== JobSupport.completingWaitingChildren) {
                    if (state is CompletedExceptionally) {
                        throw state.cause
                    }
                    outcome = JobSupport.unboxState(state)
                }
            }
            return outcome
        }

        /**
         * Turns a group event into one line of text. With no event, or with a kind the when does
         * not list, fallback is returned, or "" when fallback is null. The actor is named by
         * displayNameOf, or by a fixed string when actorId is null. 'added' and 'removed' include
         * the targets joined with ", " through NameTransform, 'renamed' includes the new name (""
         * if null), and the other kinds name only the actor.
         */
        @JvmStatic
        fun describeSystemEvent(event: SystemEvent?, fallback: String?): String {
            val empty = ""
            if (event == null) {
                if (fallback != null) {
                    return fallback
                }
            } else {
                val actorId = event.actorId
                val actorName: String
                if (actorId != null) {
                    actorName = displayNameOf(actorId.toInt())
                } else {
                    actorName = Utils.string(2131362062)
                }
                val transform = NameTransform(11)
                val names = CollectionHelpers.joinToStringDefault(event.targets, ", ", null, null, transform, 30)
                when (event.kind) {
                    "avatar" -> return Utils.string(2131362063, actorName)
                    "left" -> return Utils.string(2131362065, actorName)
                    "added" -> return Utils.string(2131362061, actorName, names)
                    "created" -> return Utils.string(2131362064, actorName)
                    "removed" -> return Utils.string(2131362066, actorName, names)
                    "renamed" -> {
                        val newName = event.newName
                        return Utils.string(2131362067, actorName, newName ?: empty)
                    }
                    else -> {}
                }
                if (fallback != null) {
                    return fallback
                }
            }
            return ""
        }

        @JvmStatic
        fun toCanonicalHost(host: String): String? {
            // Text containing ':' must parse as IPv6, with surrounding brackets optional, and
            // comes back as hex groups with the longest zero run written as '::'. Any other host
            // goes through IDN.toASCII, is lowercased with Locale.US and is checked character by
            // character. null means the host is unusable. Examples: '[1:0:0:0:0:0:0:2]' gives
            // '1::2' and 'Example.COM' gives 'example.com'.
            var index = 0
            val hasColon = TextSearch.contains(host, ":", false)
            var longestRunOffset = -1
            if (hasColon) {
                val address: InetAddress?
                if (StringChecks.startsWith(host, "[", false) && StringChecks.endsWith(host, "]", false)) {
                    address = decodeIpv6(1, host.length - 1, host)
                } else {
                    address = decodeIpv6(0, host.length, host)
                }
                if (address != null) {
                    val bytes = address.address
                    if (bytes.size == 16) {
                        // Find the longest run of zero groups to compress as "::".
                        var longestRunLength = 0
                        // runStart steps group by group. A run counts only if it covers at least
                        // two groups (4 bytes), and a later run must be strictly longer to win, so
                        // the first of equal runs is compressed; '1:0:2:3:4:5:6:7' has no
                        // qualifying run and is written in full.
                        var runStart = 0
                        while (runStart < bytes.size) {
                            var runEnd = runStart
                            while (runEnd < 16 && bytes[runEnd].toInt() == 0 && bytes[runEnd + 1].toInt() == 0) {
                                runEnd += 2
                            }
                            val runLength = runEnd - runStart
                            if (runLength > longestRunLength && runLength >= 4) {
                                longestRunOffset = runStart
                                longestRunLength = runLength
                            }
                            // Skips the group that ended the run, which is either nonzero or past
                            // the last byte.
                            runStart = runEnd + 2
                        }
                        val buffer = Buffer()
                        while (index < bytes.size) {
                            // At the run start one ':' is written and the run is skipped, and the
                            // next group adds its own leading ':' to form '::'. When the run
                            // reaches the end no group follows, so a second ':' is written here;
                            // for example, '1:0:0:0:0:0:0:0' gives '1::'.
                            if (index == longestRunOffset) {
                                buffer.writeByte(58)
                                index += longestRunLength
                                if (index == 16) {
                                    buffer.writeByte(58)
                                }
                                continue
                            }
                            if (index > 0) {
                                buffer.writeByte(58)
                            }
                            val high = bytes[index]
                            val hexDigits = HexUtil.hexDigits
                            buffer.writeHexadecimal((((high.toInt() and 0xff) shl 8) or (bytes[index + 1].toInt() and 0xff)).toLong())
                            index += 2
                        }
                        return buffer.readUtf8()
                    }
                    // A 4-byte address is the IPv4-mapped case and is returned in dotted form
                    // through hostAddress; any other length throws AssertionError.
                    if (bytes.size != 4) {
                        throw AssertionError(InlineHelpers.wrap("Invalid IPv6 address: '", host, '\''))
                    }
                    return address.hostAddress
                }
            } else {
                // IDN.toASCII throws IllegalArgumentException for input it cannot convert, which
                // ends up returning null. An empty result also gives null, as does any character
                // at or below 0x1f, at or above 0x7f, or present in the listed set.
                try {
                    val ascii = IDN.toASCII(host)
                    val locale = Locale.US
                    val lower = ascii.lowercase(locale)
                    if (lower.length != 0) {
                        val length = lower.length
                        for (position in 0 until length) {
                            val c = lower[position]
                            if (c <= '\u001f' || c >= '\u007f' || TextSearch.indexOfDefault(" #%/:?@[\\]", c, 0, 6) != -1) {
                                return null
                            }
                        }
                        return lower
                    }
                } catch (e: IllegalArgumentException) {
                }
            }
            return null
        }

        /**
         * Maps only the top-left and bottom-right corners of the local bounds to root coordinates
         * and returns the rect spanned by those two points.
         */
        @JvmStatic
        fun transformedBounds(coordinates: Coordinates): Rect {
            val bounds = CoordinateHelpers.boundsOf(coordinates)
            val topLeft = coordinates.localToRoot(Offsets.offset(bounds.left, bounds.top))
            val bottomRight = coordinates.localToRoot(Offsets.offset(bounds.right, bounds.bottom))
            return Rect(OffsetBits.xOf(topLeft), OffsetBits.yOf(topLeft), OffsetBits.xOf(bottomRight), OffsetBits.yOf(bottomRight))
        }

        /**
         * Full-screen member picker. members is handed to SelectionContent, the picked entries
         * collect in a remembered StateList, and ConfirmSelection passes that list to onConfirm.
         * Back presses go to onBack. The body is skipped when the masked change bits equal 146 = 2
         * + 16 + 128, meaning every parameter slot reads unchanged and bit 0 is clear, and the
         * composer allows skipping.
         */
        @JvmStatic
        fun AddMembersScreen(members: Set<Any?>, onBack: Action, onConfirm: Callback, composer: Composer, changed: Int) {
            composer.startRestartGroup(699035039)
            if (((changed or (if (composer.changedInstance(members)) 4 else 2) or
                    (if (composer.changedInstance(onConfirm)) 256 else 128)) and 0x93) == 146 && composer.isSkipping()
            ) {
                composer.skipToGroupEnd()
            } else {
                composer.startReplaceGroup(2009188306)
                // The selection is created empty on first composition only and keeps its slot
                // through the replace group around it.
                var selectionValue = composer.rememberedValue()
                if (selectionValue === ComposerKeys.empty) {
                    selectionValue = StateList()
                    composer.updateRememberedValue(selectionValue)
                }
                val selection = selectionValue as StateList
                composer.endGroup(false)
                Helpers.BackHandler(false, onBack, composer, 48)
                Scaffolds.scaffold(
                    null,
                    ComposableLambdas.create(1111020131, TopBarTitle(onBack, 4), composer),
                    ComposableLambdas.create(-172891036, ConfirmSelection(onConfirm, 1, selection), composer),
                    null, null, 0, 0L, 0L, null,
                    ComposableLambdas.create(-1034314450, SelectionContent(members, selection, 0), composer),
                    composer, 805306800, 505
                )
            }
            // The restart block stores the arguments and change bits so the scope can recompose
            // this function by itself.
            val restartScope: RestartScope? = composer.endRestartGroup()
            if (restartScope != null) {
                restartScope.updateBlock = PickerRestart(members, onBack, onConfirm, changed, 2)
            }
        }

        // Walks the semantics tree and reports every visible node that can scroll vertically.
        @JvmStatic
        fun collectScrollableNodes(node: Node, depth: Int, callback: NodeCallback) {
            // Iterative depth-first walk: children are appended to stack and the last one is
            // popped first. Hidden nodes, meaning isVisible false or carrying the invisible
            // property, are dropped with their subtrees, and so are nodes whose rounded bounds are
            // empty. A node with a scrollBy action and a vertical range whose max is above 0 is
            // reported at depth + 1, and its subtree is walked by a recursive call at that depth.
            val stack = MutableVector(arrayOfNulls<Node>(16))
            var children = node.children(false, false)
            outer@ while (true) {
                stack.addAll(stack.size, children)
                while (stack.isNotEmpty()) {
                    val child = stack.removeAt(stack.size - 1) as Node
                    if (NodeChecks.isVisible(child)) {
                        val invisibleKey = Properties.invisible
                        val config = child.config
                        val props = config.props
                        if (props.containsKey(invisibleKey)) {
                            continue
                        }
                        val coordinator: Coordinator? = child.coordinator()
                        // A visible semantics node without a coordinator is treated as an error:
                        // throwIllegalState throws, and the NullPointerException after it only
                        // marks that the branch cannot continue.
                        if (coordinator == null) {
                            Helpers.throwIllegalState("Expected semantics node to have a coordinator.")
                            throw NullPointerException()
                        }
                        val bounds = roundToIntRect(CoordinateHelpers.boundsOf(coordinator))
                        if (bounds.left < bounds.right && bounds.top < bounds.bottom) {
                            val scrollBy = config.props[Actions.scrollBy] as BiCallback?
                            val axisRange = props[Properties.verticalRange] as AxisRange?
                            if (scrollBy != null && axisRange != null &&
                                ((axisRange.maxValue as Action).invoke() as Number).toFloat() > 0.0f
                            ) {
                                val childDepth = depth + 1
                                callback.invoke(ScrollableNode(child, childDepth, bounds, coordinator))
                                collectScrollableNodes(child, childDepth, callback)
                                continue
                            }
                            // A non-scrolling node is not reported; jumping back to the outer loop
                            // appends its children to the stack at the same depth before popping
                            // resumes.
                            children = child.children(false, false)
                            continue@outer
                        }
                    }
                }
                return
            }
        }

        @JvmStatic
        fun createConstraintsChecked(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long {
            // Requires max ≥ min on both axes and both mins ≥ 0, each failure throwing through
            // Utils.throwIllegalArgument; the NullPointerException lines only end those branches.
            // Values that pass can still be refused by packConstraints when width and height need
            // more than 31 bits together.
            if (maxWidth < minWidth) {
                Utils.throwIllegalArgument("maxWidth($maxWidth) must be >= than minWidth($minWidth)")
                throw NullPointerException()
            }
            if (maxHeight < minHeight) {
                Utils.throwIllegalArgument("maxHeight($maxHeight) must be >= than minHeight($minHeight)")
                throw NullPointerException()
            }
            if (!(minWidth >= 0 && minHeight >= 0)) {
                Utils.throwIllegalArgument("minWidth($minWidth) and minHeight($minHeight) must be >= 0")
                throw NullPointerException()
            }
            return packConstraints(minWidth, maxWidth, minHeight, maxHeight)
        }

        @JvmStatic
        fun createConstraintsDefault(maxWidth: Int, maxHeight: Int, mask: Int): Long {
            // Builds constraints of 0..maxWidth by 0..maxHeight. Mask bit 2 makes the width
            // unbounded and bit 8 makes the height unbounded, so mask 10 gives Int.MAX_VALUE for
            // both maxes.
            return createConstraintsChecked(
                0,
                if ((mask and 2) != 0) Int.MAX_VALUE else maxWidth,
                0,
                if ((mask and 8) != 0) Int.MAX_VALUE else maxHeight
            )
        }

        /**
         * Group-creation screen. It remembers, in this order, a composition-bound coroutine scope,
         * the name text, the chosen members, the picked avatar bytes and a creating flag, and the
         * top bar and content lambdas read and change these states. Image picks run
         * AvatarPickedHandler through an activity-result launcher built with PickContract. The
         * create action is enabled only when the name is not blank, at least one member is chosen
         * and no creation is in progress.
         */
        @JvmStatic
        fun CreateGroupScreen(onBack: Action, onCreated: Callback, composer: Composer, changed: Int) {
            composer.startRestartGroup(1108191622)
            if ((((if (composer.changedInstance(onBack)) 4 else 2) or changed or
                    (if (composer.changedInstance(onCreated)) 32 else 16)) and 0x13) == 18 && composer.isSkipping()
            ) {
                composer.skipToGroupEnd()
            } else {
                val context = composer.consume(AndroidCompositionLocals_androidKt.LocalContext) as Context
                // The scope is wrapped in ScopeHolder, which as a remembered object cancels the
                // scope when this screen leaves the composition, so work started from it does not
                // outlive the screen.
                var holder = composer.rememberedValue()
                val empty: PolicyObject = ComposerKeys.empty
                if (holder === empty) {
                    val created: ContextScope = ComposeCalls.createCompositionScope(composer)
                    val wrapped = ScopeHolder(created)
                    composer.updateRememberedValue(wrapped)
                    holder = wrapped
                }
                val scope: ContextScope = (holder as ScopeHolder).scope
                composer.startReplaceGroup(-1349066298)
                var nameValue = composer.rememberedValue()
                val policy: PolicyObject = ComposeCalls.structural
                if (nameValue === empty) {
                    nameValue = ComposeCalls.mutableStateOf("", policy)
                    composer.updateRememberedValue(nameValue)
                }
                val name = nameValue as MutableValue
                var membersValue = InlineHelpers.nextRememberedValue(composer, false, -1349064659)
                if (membersValue === empty) {
                    membersValue = StateList()
                    composer.updateRememberedValue(membersValue)
                }
                val members = membersValue as StateList
                var avatarValue = InlineHelpers.nextRememberedValue(composer, false, -1349062860)
                var bitmap: Bitmap? = null
                if (avatarValue === empty) {
                    avatarValue = ComposeCalls.mutableStateOf(null, policy)
                    composer.updateRememberedValue(avatarValue)
                }
                val avatar = avatarValue as MutableValue
                var creatingValue = InlineHelpers.nextRememberedValue(composer, false, -1349060887)
                if (creatingValue === empty) {
                    creatingValue = ComposeCalls.mutableStateOf(false, policy)
                    composer.updateRememberedValue(creatingValue)
                }
                val creating = creatingValue as MutableValue
                composer.endGroup(false)
                // The decoded bitmap is keyed on the byte array: changed(bytes) forces a new
                // decode when a different array is stored, and a null array stores a null bitmap.
                // BitmapFactory returns null for bytes it cannot decode, so avatarBitmap can be
                // null even when bytes are set.
                val bytes = avatar.value as ByteArray?
                composer.startReplaceGroup(-1349059145)
                val bytesChanged = composer.changed(bytes)
                var decoded = composer.rememberedValue()
                if (bytesChanged || decoded === empty) {
                    val current = avatar.value as ByteArray?
                    if (current != null) {
                        bitmap = BitmapFactory.decodeByteArray(current, 0, current.size)
                    }
                    composer.updateRememberedValue(bitmap)
                    decoded = bitmap
                }
                val avatarBitmap = decoded as Bitmap?
                composer.endGroup(false)
                val contract = PickContract(1)
                composer.startReplaceGroup(-1349053200)
                // The pick handler is rebuilt when scope or context changes, so the launcher
                // always receives a handler holding the current pair.
                val handlerChanged = composer.changedInstance(scope) or composer.changedInstance(context)
                var handlerValue = composer.rememberedValue()
                if (handlerChanged || handlerValue === empty) {
                    handlerValue = AvatarPickedHandler(scope, context, avatar)
                    composer.updateRememberedValue(handlerValue)
                }
                val onPicked = handlerValue as Callback
                composer.endGroup(false)
                val launcher: Launcher = ActivityResults.rememberLauncher(contract, onPicked, composer)
                // Recomputed from the three states on every composition, so editing the name or
                // the member list updates what the top bar receives.
                val canCreate = !TextSearch.isBlank(name.value as String) && !members.isEmpty() && !(creating.value as Boolean)
                Scaffolds.scaffold(
                    null,
                    ComposableLambdas.create(
                        51583810,
                        CreateGroupTopBar(onBack, canCreate, scope, context, onCreated, creating, members, name, avatar),
                        composer
                    ),
                    null, null, null, 0, 0L, 0L, null,
                    ComposableLambdas.create(22821975, CreateGroupContent(members, launcher, creating, avatarBitmap, name), composer),
                    composer, 805306416, 509
                )
            }
            val restartScope: RestartScope? = composer.endRestartGroup()
            if (restartScope != null) {
                restartScope.updateBlock = ScreenRestart(onBack, onCreated, changed, 2)
            }
        }

        /**
         * Shows one group from the repository's groups flow. Until a group with groupId appears it
         * shows a centered progress indicator, and while addingMembers is true it shows
         * AddMembersScreen instead of the details. Otherwise it shows the details scaffold plus up
         * to three dialogs (rename, remove member, leave), each driven by a remembered state. All
         * these states are remembered before the branches, so their slots stay put whichever view
         * is shown.
         */
        @JvmStatic
        fun GroupInfoScreen(groupId: Int, onBack: Action, composer: Composer, changed: Int) {
            composer.startRestartGroup(215548550)
            // The low slot holds groupId's change bits and the next slot holds onBack's; the body
            // is skipped only when both read unchanged (2 + 16 = 18 under mask 0x13) and the
            // composer allows skipping.
            val dirty = (if (composer.changedInt(groupId)) 4 else 2) or changed or (if (composer.changedInstance(onBack)) 32 else 16)
            if ((dirty and 0x13) != 18 || !composer.isSkipping()) {
                val repository: Repository = Session.repo
                val context = composer.consume(AndroidCompositionLocals_androidKt.LocalContext) as Context
                var holder = composer.rememberedValue()
                val empty: PolicyObject = ComposerKeys.empty
                if (holder === empty) {
                    val created: ContextScope = ComposeCalls.createCompositionScope(composer)
                    val wrapped = ScopeHolder(created)
                    composer.updateRememberedValue(wrapped)
                    holder = wrapped
                }
                val scope: ContextScope = (holder as ScopeHolder).scope
                val groupsState: FlowState = ComposeCalls.collectAsState(repository.groups, composer)
                val contactsState: MutableValue = ComposeCalls.collectAsState(repository.contacts, composer)
                val userState: MutableValue = ComposeCalls.collectAsState(repository.currentUser, composer)
                // Linear search: found ends as the first group whose id equals groupId, or null
                // once the list runs out.
                val iterator = (groupsState.value as List<*>).iterator()
                var found: Any? = null
                do {
                    if (!iterator.hasNext()) {
                        found = null
                        break
                    }
                    found = iterator.next()
                } while ((found as Group).id != groupId)
                val group = found as Group?
                composer.startReplaceGroup(199265651)
                var busyValue = composer.rememberedValue()
                val policy: PolicyObject = ComposeCalls.structural
                if (busyValue === empty) {
                    busyValue = ComposeCalls.mutableStateOf(false, policy)
                    composer.updateRememberedValue(busyValue)
                }
                val busy = busyValue as MutableValue
                var menuValue = InlineHelpers.nextRememberedValue(composer, false, 199267283)
                if (menuValue === empty) {
                    menuValue = ComposeCalls.mutableStateOf(false, policy)
                    composer.updateRememberedValue(menuValue)
                }
                val menuVisible = menuValue as MutableValue
                var renameValue = InlineHelpers.nextRememberedValue(composer, false, 199269043)
                if (renameValue === empty) {
                    renameValue = ComposeCalls.mutableStateOf(false, policy)
                    composer.updateRememberedValue(renameValue)
                }
                val renameVisible = renameValue as MutableValue
                var leaveValue = InlineHelpers.nextRememberedValue(composer, false, 199270931)
                if (leaveValue === empty) {
                    leaveValue = ComposeCalls.mutableStateOf(false, policy)
                    composer.updateRememberedValue(leaveValue)
                }
                val leaveVisible = leaveValue as MutableValue
                var removeValue = InlineHelpers.nextRememberedValue(composer, false, 199272856)
                if (removeValue === empty) {
                    removeValue = ComposeCalls.mutableStateOf(null, policy)
                    composer.updateRememberedValue(removeValue)
                }
                val memberToRemove = removeValue as MutableValue
                var addingValue = InlineHelpers.nextRememberedValue(composer, false, 199274707)
                if (addingValue === empty) {
                    addingValue = ComposeCalls.mutableStateOf(false, policy)
                    composer.updateRememberedValue(addingValue)
                }
                val addingMembers = addingValue as MutableValue
                composer.endGroup(false)
                val contract = PickContract(1)
                composer.startReplaceGroup(199291110)
                val instancesChanged = composer.changedInstance(scope) or composer.changedInstance(context) or
                    composer.changedInstance(repository)
                // idBits == 4 means groupId's slot reads changed, which also forces a new avatar
                // handler bound to the new group id.
                val idBits = dirty and 0xe
                val pickerChanged = instancesChanged or (idBits == 4)
                val rememberedPicker = composer.rememberedValue()
                val pickerValue: Any?
                if (!pickerChanged && rememberedPicker !== empty) {
                    pickerValue = rememberedPicker
                } else {
                    pickerValue = GroupAvatarPickedHandler(context, repository, groupId, scope, busy)
                    composer.updateRememberedValue(pickerValue)
                }
                val onPicked = pickerValue as Callback
                composer.endGroup(false)
                val launcher: Launcher = ActivityResults.rememberLauncher(contract, onPicked, composer)
                composer.startReplaceGroup(199301124)
                // Before the group is known, a Box node is built by hand: start the node, create
                // or reuse it, set the measure policy, locals, key hash and modifier, then emit
                // the indicator. The early return must first close the node group, the replace
                // group and the restart group, or the composer's groups would be left unbalanced.
                if (group == null) {
                    // No such group yet: show a centered progress indicator.
                    val fill: FillElement = androidx.compose.foundation.layout.c_2.b
                    val boxPolicy: MeasurePolicy = BoxPolicies.measurePolicy(AlignmentValues.center, false)
                    val keyHash = composer.compoundKeyHash
                    val locals: LocalMap = composer.localMap()
                    val modifier: Modifier = ModifierUtils.materialize(composer, fill)
                    val factory: NodeConstructor = NodeSetters.factory
                    composer.startNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposeCalls.updateNode(composer, boxPolicy, NodeSetters.setMeasurePolicy)
                    ComposeCalls.updateNode(composer, locals, NodeSetters.setLocalMap)
                    val setKeyHash: NodeSetter = NodeSetters.setKeyHash
                    // The key hash is written only on insert or when it differs from the value
                    // stored in the slot.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        kotlin.jvm.internal.i_2.i(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposeCalls.updateNode(composer, modifier, NodeSetters.setModifier)
                    ProgressIndicators.circular(null, 0L, 0.0f, 0L, 0, composer, 0, 31)
                    composer.endGroup(true)
                    composer.endGroup(false)
                    val restartScope: RestartScope? = composer.endRestartGroup()
                    if (restartScope != null) {
                        restartScope.updateBlock = GroupInfoRestart(groupId, onBack, changed, 0)
                        return
                    }
                    return
                }
                composer.endGroup(false)
                val user = userState.value as User?
                val userId: Int?
                if (user != null) {
                    userId = user.id
                } else {
                    userId = null
                }
                // Stays false when no user is signed in, even though the group has an owner id.
                val isOwner = userId != null && group.ownerId == userId
                composer.startReplaceGroup(199311590)
                val adding = addingMembers.value as Boolean
                val groupMembers = group.members
                // The add view gets the current members as a set, and AddMembersHandler receives
                // the group id, scope, repository, addingMembers, busy and context. Like the
                // loading branch, this one closes its groups and registers the restart block
                // before returning.
                if (adding) {
                    val memberSet = CollectionHelpers.toSet(groupMembers)
                    composer.startReplaceGroup(199313699)
                    var dismissValue = composer.rememberedValue()
                    if (dismissValue === empty) {
                        dismissValue = DismissAction(3, addingMembers)
                        composer.updateRememberedValue(dismissValue)
                    }
                    val onDismiss = dismissValue as Action
                    composer.endGroup(false)
                    composer.startReplaceGroup(199314452)
                    val addChanged = composer.changedInstance(scope) or composer.changedInstance(context) or
                        composer.changedInstance(repository) or (idBits == 4)
                    var addValue = composer.rememberedValue()
                    if (addChanged || addValue === empty) {
                        addValue = AddMembersHandler(groupId, scope, repository, addingMembers, busy, context)
                        composer.updateRememberedValue(addValue)
                    }
                    val onAdd = addValue as Callback
                    composer.endGroup(false)
                    AddMembersScreen(memberSet, onDismiss, onAdd, composer, 48)
                    composer.endGroup(false)
                    val restartScope: RestartScope? = composer.endRestartGroup()
                    if (restartScope != null) {
                        restartScope.updateBlock = GroupInfoRestart(groupId, onBack, changed, 1)
                        return
                    }
                    return
                }
                composer.endGroup(false)
                val contacts = contactsState.value as List<*>?
                val currentUser = userState.value as User?
                composer.startReplaceGroup(199320019)
                // Sorting is redone only when the group, the contacts or the current user change;
                // MemberComparator gets a KeySelector over the group along with the repository.
                val groupChanged = composer.changed(group) or composer.changed(contacts)
                val sortChanged = composer.changed(currentUser) or groupChanged
                var sortedValue = composer.rememberedValue()
                if (sortChanged || sortedValue === empty) {
                    val selector = KeySelector(4, group)
                    sortedValue = CollectionHelpers.sortedWith(groupMembers, MemberComparator(selector, repository))
                    composer.updateRememberedValue(sortedValue)
                }
                val sortedMembers = sortedValue as List<*>
                composer.endGroup(false)
                Scaffolds.scaffold(
                    null,
                    ComposableLambdas.create(
                        -1864765374,
                        GroupInfoTopBar(
                            onBack, isOwner, busy, menuVisible, launcher, group, scope, context, repository,
                            groupId, renameVisible, leaveVisible
                        ),
                        composer
                    ),
                    null, null, null, 0, 0L, 0L, null,
                    ComposableLambdas.create(
                        -51644841,
                        GroupInfoContent(
                            group, contactsState, userState, busy, addingMembers, memberToRemove, leaveVisible,
                            context, userId, sortedMembers, isOwner
                        ),
                        composer
                    ),
                    composer, 805306416, 509
                )
                // Each dialog sits in its own replace group, so showing or hiding one does not
                // shift the slots of the others.
                composer.startReplaceGroup(199569523)
                if (renameVisible.value as Boolean) {
                    composer.startReplaceGroup(199569625)
                    // The rename text starts as the group's name when the dialog appears. Because
                    // it is remembered inside this conditional group, it is dropped when the
                    // dialog closes and starts fresh the next time.
                    var nameValue = composer.rememberedValue()
                    if (nameValue === empty) {
                        nameValue = ComposeCalls.mutableStateOf(group.name, policy)
                        composer.updateRememberedValue(nameValue)
                    }
                    val newName = nameValue as MutableValue
                    var dismissValue = InlineHelpers.nextRememberedValue(composer, false, 199572581)
                    if (dismissValue === empty) {
                        dismissValue = DismissAction(4, renameVisible)
                        composer.updateRememberedValue(dismissValue)
                    }
                    val onDismiss = dismissValue as Action
                    composer.endGroup(false)
                    Dialogs.alertDialog(
                        onDismiss,
                        ComposableLambdas.create(
                            -928249829,
                            RenameConfirmButton(group, scope, context, repository, groupId, newName, renameVisible, busy),
                            composer
                        ),
                        null,
                        ComposableLambdas.create(1644714781, DialogSlot(3, renameVisible), composer),
                        null, StaticContent.renameTitle,
                        ComposableLambdas.create(1209194400, DialogSlot(5, newName), composer),
                        null, 0L, 0L, 0L, 0L, 0.0f, null, composer, 1772598, 16276
                    )
                }
                composer.endGroup(false)
                val removeId = memberToRemove.value as Int?
                composer.startReplaceGroup(199605604)
                // A non-null memberToRemove both opens this dialog and tells RemoveMemberConfirm
                // and RemoveMemberText which member is meant.
                if (removeId != null) {
                    val memberId = removeId.toInt()
                    composer.startReplaceGroup(-1562041464)
                    var dismissValue = composer.rememberedValue()
                    if (dismissValue === empty) {
                        dismissValue = DismissAction(5, memberToRemove)
                        composer.updateRememberedValue(dismissValue)
                    }
                    val onDismiss = dismissValue as Action
                    composer.endGroup(false)
                    val confirm = RemoveMemberConfirm(groupId, memberId, scope, repository, memberToRemove, busy, context)
                    val confirmButton: ComposableLambda = ComposableLambdas.create(1585339204, confirm, composer)
                    val dismissButton: ComposableLambda = ComposableLambdas.create(-184132410, DialogSlot(6, memberToRemove), composer)
                    val text: ComposableLambda = ComposableLambdas.create(1456627465, RemoveMemberText(repository, memberId), composer)
                    Dialogs.alertDialog(
                        onDismiss, confirmButton, null, dismissButton, null, null, text, null,
                        0L, 0L, 0L, 0L, 0.0f, null, composer, 1575990, 16308
                    )
                }
                composer.endGroup(false)
                // Shown while leaveVisible is true; LeaveGroupConfirm gets the same scope,
                // repository, busy flag and context as the other actions.
                if (leaveVisible.value as Boolean) {
                    composer.startReplaceGroup(199628521)
                    var dismissValue = composer.rememberedValue()
                    if (dismissValue === empty) {
                        dismissValue = DismissAction(6, leaveVisible)
                        composer.updateRememberedValue(dismissValue)
                    }
                    val onDismiss = dismissValue as Action
                    composer.endGroup(false)
                    Dialogs.alertDialog(
                        onDismiss,
                        ComposableLambdas.create(
                            721886970,
                            LeaveGroupConfirm(groupId, scope, repository, leaveVisible, busy, context),
                            composer
                        ),
                        null,
                        ComposableLambdas.create(-1000115716, DialogSlot(7, leaveVisible), composer),
                        null, StaticContent.leaveTitle,
                        ComposableLambdas.create(-1435636097, LeaveGroupText(1, group), composer),
                        null, 0L, 0L, 0L, 0L, 0.0f, null, composer, 1772598, 16276
                    )
                }
            } else {
                composer.skipToGroupEnd()
            }
            val restartScope: RestartScope? = composer.endRestartGroup()
            if (restartScope != null) {
                restartScope.updateBlock = GroupInfoRestart(groupId, onBack, changed, 2)
            }
        }

        @JvmStatic
        fun launchWithProgress(scope: Scope, busy: MutableValue, context: Context, action: Callback) {
            // busy is set before the launch call, so it is already true when this function
            // returns; ProgressTask gets action, context and busy for the coroutine it runs in
            // scope.
            busy.value = true
            JobSupport.launchDefault(scope, null, ProgressTask(action, context, busy, null), 3)
        }

        /** launchWithProgress under the names the call/ui lambdas use; [action] is a suspend lambda as Java sees it. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun showLoadingAndLaunch(scope: Scope, busy: MutableValue, context: Context, action: Function1<*, Any?>) =
            launchWithProgress(scope, busy, context, action as Callback)

        /**
         * Same as showLoadingAndLaunch under another name.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun launchWith(scope: Scope, busy: MutableValue, context: Context, action: Function1<*, Any?>) =
            launchWithProgress(scope, busy, context, action as Callback)

        /**
         * Alias for setBoolean.
         */
        @JvmStatic
        fun setBooleanState(state: MutableValue, value: Boolean) = setBoolean(state, value)

        /**
         * Shows content in a popup positioned by a HandlePositionProvider built from alignment and
         * offsetProvider. For offsetProvider, bit 8 of changed selects instance comparison, and
         * without it equality comparison is used. content's change bits are shifted into the
         * matching slot of Popups.popup.
         */
        @JvmStatic
        fun HandlePopup(offsetProvider: OffsetProvider, alignment: AlignmentSpec, content: ComposableLambda, composer: Composer, changed: Int) {
            composer.startRestartGroup(476043083)
            var dirty: Int
            if ((changed and 6) == 0) {
                dirty = (if (if ((changed and 8) == 0) composer.changed(offsetProvider) else composer.changedInstance(offsetProvider)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changed(alignment)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.changedInstance(content)) 256 else 128)
            }
            if ((dirty and 0x93) == 146 && composer.isSkipping()) {
                composer.skipToGroupEnd()
            } else {
                // alignmentChanged is 1 when alignment's slot reads changed (32). invalid also
                // becomes 1 when offsetProvider's slot reads changed (4), or when bit 8 is set and
                // changed() now reports a difference; either case rebuilds the remembered
                // provider.
                val alignmentChanged = if ((dirty and 0x70) == 32) 1 else 0
                val invalid = (if ((dirty and 0xe) != 4 && ((dirty and 8) == 0 || !composer.changed(offsetProvider))) 0 else 1) or alignmentChanged
                var providerValue = composer.rememberedValue()
                if (invalid != 0 || providerValue === ComposerKeys.empty) {
                    providerValue = HandlePositionProvider(alignment, offsetProvider)
                    composer.updateRememberedValue(providerValue)
                }
                Popups.popup(
                    providerValue as HandlePositionProvider, null, PopupProperties(1, false, false), content, composer,
                    ((dirty shl 3) and 0x1c00) or 0x180, 2
                )
            }
            val restartScope: RestartScope? = composer.endRestartGroup()
            if (restartScope != null) {
                restartScope.updateBlock = HandleRestart(offsetProvider, alignment, content, changed, 2)
            }
        }

        /**
         * Wraps one lazy-list item so it can be pinned. A PinnableItem is remembered per key and
         * pinnedItems, receives the current index on every composition, and is provided to content
         * as the pinnable container local. A disposable effect built with DisposeCallback is tied
         * to the item.
         */
        @JvmStatic
        fun LazyPinnableItem(key: Any?, index: Int, pinnedItems: PinnedItems, content: ComposableLambda, composer: Composer, changed: Int) {
            composer.startRestartGroup(-2079116560)
            var dirty: Int
            if ((changed and 6) == 0) {
                dirty = (if (composer.changedInstance(key)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changedInt(index)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.changedInstance(pinnedItems)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.changedInstance(content)) 2048 else 1024)
            }
            if ((dirty and 0x493) == 1170 && composer.isSkipping()) {
                composer.skipToGroupEnd()
            } else {
                val itemChanged = composer.changed(key) or composer.changed(pinnedItems)
                var itemValue = composer.rememberedValue()
                val empty: PolicyObject = ComposerKeys.empty
                if (itemChanged || itemValue === empty) {
                    itemValue = PinnableItem(key, pinnedItems)
                    composer.updateRememberedValue(itemValue)
                }
                val item = itemValue as PinnableItem
                val indexState: MutableIntState = item.indexState
                val pinnedHandle: ObjectState = item.pinnedHandle
                val parentState: ObjectState = item.parentState
                indexState.setIntValue(index)
                val local: Local = LayoutLocals.pinnableContainer
                val parent = composer.consume(local) as PinnableItem?
                val snapshot: Snapshot? = Snapshots.current()
                val observer: Callback?
                if (snapshot != null) {
                    observer = snapshot.readObserver()
                } else {
                    observer = null
                }
                val previous = Snapshots.makeCurrent(snapshot)
                try {
                    if (parent !== parentState.value as PinnableItem?) {
                        parentState.value = parent
                        // Only an item that currently holds pins moves them: it releases the old
                        // parent it had pinned, pins the new parent and records it. An unpinned
                        // item just records the new parent.
                        if (item.pinsState.getIntValue() > 0) {
                            val pinned = pinnedHandle.value as PinnableItem?
                            if (pinned != null) {
                                pinned.release()
                            }
                            parent?.pin()
                            pinnedHandle.value = parent
                        }
                    }
                } finally {
                    Snapshots.restore(snapshot, previous, observer)
                }
                val disposeChanged = composer.changed(item)
                var disposeValue = composer.rememberedValue()
                if (disposeChanged || disposeValue === empty) {
                    disposeValue = DisposeCallback(1, item)
                    composer.updateRememberedValue(disposeValue)
                }
                ComposeCalls.disposableEffect(item, disposeValue as Callback, composer)
                // content's bits move from its slot (1024/2048) to the provider's slot (16/32),
                // with 8 marking instance comparison.
                ComposeCalls.provide(local.provides(item), content, composer, ((dirty shr 6) and 0x70) or 8)
            }
            val restartScope: RestartScope? = composer.endRestartGroup()
            if (restartScope != null) {
                restartScope.updateBlock = PinnableRestart(key, index, pinnedItems, content, changed)
            }
        }

        /**
         * Searchable contact list. Candidates are the repository's contacts without the signed-in
         * user, inactive contacts and ids in excluded, sorted with ContactComparator and
         * remembered until the contacts, the user or excluded change. The query filter is applied
         * on every composition on top of that list, keeping contacts whose name or handle contains
         * the query. ContactListContent builds the lazy column from the header, the visible list,
         * selected, the query state and onToggle.
         */
        @JvmStatic
        fun ContactPickerList(
            excluded: Set<Any?>,
            selected: List<Any?>,
            onToggle: Callback,
            modifier: Modifier,
            header: ComposableLambda?,
            composer: Composer,
            changed: Int,
            defaults: Int
        ) {
            composer.startRestartGroup(1277566313)
            var dirty = (if ((changed and 6) == 0) (if (composer.changedInstance(excluded)) 4 else 2) or changed else changed) or
                (if (composer.changed(modifier)) 2048 else 1024)
            // Bit 0x10 of defaults means header was left out: it is then treated as null and its
            // slot set to 0x6000, which never reads as changed in the checks below.
            val headerDefault = defaults and 0x10
            var headerContent: ComposableLambda?
            if (headerDefault != 0) {
                dirty = dirty or 0x6000
                headerContent = header
            } else if ((changed and 0x6000) == 0) {
                headerContent = header
                dirty = dirty or (if (composer.changedInstance(header)) 16384 else 8192)
            } else {
                headerContent = header
            }
            // Skips only when 9362 = 2 + 16 + 128 + 1024 + 8192 under mask 0x2493, meaning the
            // excluded, selected, onToggle, modifier and header slots all read unchanged and bit 0
            // is clear.
            if ((dirty and 0x2493) == 9362 && composer.isSkipping()) {
                composer.skipToGroupEnd()
            } else {
                if (headerDefault != 0) {
                    headerContent = null
                }
                val repository: Repository = Session.repo
                val contactsState: FlowState = ComposeCalls.collectAsState(repository.contacts, composer)
                val userRepository: Repository = Session.repo
                val userState: FlowState = ComposeCalls.collectAsState(userRepository.currentUser, composer)
                composer.startReplaceGroup(-2027394193)
                var queryValue = composer.rememberedValue()
                val empty: PolicyObject = ComposerKeys.empty
                if (queryValue === empty) {
                    queryValue = ComposeCalls.mutableStateOf("", ComposeCalls.structural)
                    composer.updateRememberedValue(queryValue)
                }
                val query = queryValue as MutableValue
                composer.endGroup(false)
                val contacts = contactsState.value as List<*>?
                val currentUser = userState.value as User?
                composer.startReplaceGroup(-2027392354)
                val listChanged = composer.changed(contacts) or composer.changed(currentUser) or composer.changed(excluded)
                var filteredValue = composer.rememberedValue()
                if (listChanged || filteredValue === empty) {
                    val all = contactsState.value as List<*>
                    val candidates = ArrayList<Any?>()
                    for (element in all) {
                        val contact = element as Contact
                        val user = userState.value as User?
                        if (user != null && contact.id == user.id || !contact.isActive() || excluded.contains(contact.id)) {
                            continue
                        }
                        candidates.add(element)
                    }
                    filteredValue = CollectionHelpers.sortedWith(candidates, ContactComparator(1))
                    composer.updateRememberedValue(filteredValue)
                }
                var visible = filteredValue as List<*>
                composer.endGroup(false)
                // A blank query shows the whole candidate list. Otherwise a new list is built each
                // time, so changedInstance(visible) below rebuilds the content lambda on every
                // composition while a query is set.
                val queryBlank = TextSearch.isBlank(query.value as String)
                if (!queryBlank) {
                    val matches = ArrayList<Any?>()
                    val iterator = visible.iterator()
                    while (iterator.hasNext()) {
                        val element = iterator.next()
                        val contact = element as Contact
                        if (!TextSearch.contains(contact.name, query.value as String, true)) {
                            val text = query.value as String
                            if (!TextSearch.contains(contact.handle, text, true)) {
                                continue
                            }
                        }
                        matches.add(element)
                    }
                    visible = matches
                }
                composer.startReplaceGroup(-2027378824)
                val headerChanged = (0xe000 and dirty) == 16384
                val contentChanged = composer.changedInstance(selected) or headerChanged or composer.changedInstance(visible)
                var contentValue = composer.rememberedValue()
                if (contentChanged || contentValue === empty) {
                    val listContent = ContactListContent(headerContent, visible, selected, query, onToggle)
                    composer.updateRememberedValue(listContent)
                    contentValue = listContent
                }
                val listBuilder = contentValue as Callback
                composer.endGroup(false)
                // modifier's change bits move from 1024/2048 down to 2/4, the slot lazyColumn
                // expects for it.
                Lists.lazyColumn((dirty shr 9) and 0xe, 254, composer, null, modifier, listBuilder, null, null, null, null, false, false)
            }
            val restartScope: RestartScope? = composer.endRestartGroup()
            if (restartScope != null) {
                restartScope.updateBlock = ContactPickerRestart(excluded, selected, onToggle, modifier, headerContent, changed, defaults)
            }
        }

        /**
         * Provides color as the content color, together with the current text style merged with
         * textStyle, to content. Per TextStyle.merge, values set in textStyle override those of
         * the current style. Both locals are provided in a single call.
         */
        @JvmStatic
        fun ProvideContentColorTextStyle(color: Long, textStyle: TextStyle, content: BiCallback, composer: Composer, changed: Int) {
            composer.startRestartGroup(-716124955)
            var dirty: Int
            if ((changed and 6) == 0) {
                dirty = (if (composer.changedLong(color)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changed(textStyle)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.changedInstance(content)) 256 else 128)
            }
            if ((dirty and 0x93) == 146 && composer.isSkipping()) {
                composer.skipToGroupEnd()
            } else {
                val values = arrayOfNulls<ProvidedValue>(2)
                val styleLocal: Local = TextStyles.localTextStyle
                val merged = (composer.consume(styleLocal) as TextStyle).merge(textStyle)
                values[0] = ContentColor.localContentColor.provides(ColorValue(color))
                values[1] = styleLocal.provides(merged)
                // content's bits move from 128/256 to 16/32, with 8 marking instance comparison.
                ComposeCalls.provideAll(values, content, composer, ((dirty shr 3) and 0x70) or 8)
            }
            val restartScope: RestartScope? = composer.endRestartGroup()
            if (restartScope != null) {
                restartScope.updateBlock = ProviderRestart(color, textStyle, content, changed, 0)
            }
        }

        /**
         * Packs start into the upper 32 bits and end into the lower 32, e.g. (2, 5) gives
         * 0x0000_0002_0000_0005. Negative values throw, and start greater than end is not checked.
         */
        @JvmStatic
        fun packTextRange(start: Int, end: Int): Long {
            if (start < 0) {
                val message = "start cannot be negative. [start: $start, end: $end]"
                throw IllegalArgumentException(message.toString())
            }
            if (end < 0) {
                val message = "end cannot be negative. [start: $start, end: $end]"
                throw IllegalArgumentException(message.toString())
            }
            val zeroRange = TextRanges.zero
            return (end.toLong() and 0xffffffffL) or (start.toLong() shl 32)
        }

        @JvmStatic
        fun setBoolean(state: MutableValue, value: Boolean) {
            state.value = value
        }

        /**
         * Logs at FINE level: the queue name, the message left-aligned and padded to 22
         * characters, then the task name, so task names line up across messages.
         */
        @JvmStatic
        fun logTask(task: Task, queue: TaskQueue, message: String) {
            TaskRunner.logger.fine(queue.name + " " + String.format("%-22s", message) + ": " + task.name)
        }

        /**
         * Given one dimension, returns the largest value the other may take so that both fit in
         * the 31 bits packConstraints shares. Each limit is one below a dimensionBits threshold,
         * pairing 13 with 18, 15 with 16, 16 with 15 and 18 with 13 bits. Example: size 20,000
         * needs 15 bits, so the other side may be at most 65,534. Sizes of 262,143 or more throw.
         */
        @JvmStatic
        fun maxAllowedForSize(size: Int): Int {
            if (size < 8191) {
                return 262142
            }
            if (size < 32767) {
                return 65534
            }
            if (size < 65535) {
                return 32766
            }
            if (size >= 262143) {
                throw IllegalArgumentException(InlineHelpers.wrapInt(size, "Can't represent a size of ", " in Constraints"))
            }
            return 8190
        }

        /**
         * Bits a size needs in packConstraints: below 8,191 needs 13, below 32,767 needs 15, below
         * 65,535 needs 16 and below 262,143 needs 18. Anything larger returns 255, so any sum with
         * it exceeds 31 and packConstraints throws.
         */
        @JvmStatic
        fun dimensionBits(size: Int): Int {
            if (size < 8191) {
                return 13
            }
            if (size < 32767) {
                return 15
            }
            if (size < 65535) {
                return 16
            }
            if (size < 262143) {
                return 18
            }
            return 255
        }

        // Indices that must stay composed: pinned items outside the beyond-bounds range, then that range.
        @JvmStatic
        fun pinnedItemIndices(itemProvider: ItemProvider, pinnedItems: PinnedItems, beyondBounds: BeyondBoundsInfo): List<*> {
            // Returns the shared empty list when there are no intervals and no pinned items.
            // Otherwise the range runs from the smallest interval start to the largest interval
            // end, capped at the last item index. Pinned items found outside that range and within
            // 0..itemCount-1 come first, then every index of the range. Example: intervals 3..5
            // and 8..10, 9 items and one pinned item at 1 give [1, 3, 4, 5, 6, 7, 8].
            if (!beyondBounds.intervals.isNotEmpty() && pinnedItems.items.isEmpty()) {
                return EmptyList.instance
            }
            val result = ArrayList<Int>()
            val intervals = beyondBounds.intervals
            val hasIntervals = intervals.isNotEmpty()
            var index = 0
            val range: IndexProgression
            if (hasIntervals) {
                val emptyRange = IndexRange.empty
                if (intervals.isEmpty()) {
                    throw NoSuchElementException("MutableVector is empty.")
                }
                val startContent = intervals.content
                var start = (startContent[0] as Interval).start
                val startCount = intervals.size
                if (startCount > 0) {
                    var position = 0
                    do {
                        val candidate = (startContent[position] as Interval).start
                        if (candidate < start) {
                            start = candidate
                        }
                    } while (++position < startCount)
                }
                if (start < 0) {
                    throw IllegalArgumentException("negative minIndex")
                }
                if (intervals.isEmpty()) {
                    throw NoSuchElementException("MutableVector is empty.")
                }
                val endContent = intervals.content
                var end = (endContent[0] as Interval).end
                val endCount = intervals.size
                if (endCount > 0) {
                    var position = 0
                    do {
                        val candidate = (endContent[position] as Interval).end
                        if (candidate > end) {
                            end = candidate
                        }
                    } while (++position < endCount)
                }
                // If the item count has dropped below start, the range is empty and only the
                // pinned items are returned.
                val last = Math.min(end, itemProvider.itemCount() - 1)
                range = IndexRange(start, last, 1)
            } else {
                range = IndexRange.empty
            }
            val count = pinnedItems.items.size
            while (index < count) {
                val item = pinnedItems.get(index) as PinnableItem
                val key = item.key
                // findIndexByKey receives the item's last known index and its key; a negative or
                // out-of-range result leaves the item out.
                val found = Utils.findIndexByKey(item.indexState.getIntValue(), itemProvider, key)
                val first = range.first
                if ((found > range.last || first > found) && found >= 0 && found < itemProvider.itemCount()) {
                    result.add(found)
                }
                index++
            }
            var current = range.first
            val last = range.last
            if (current <= last) {
                while (true) {
                    result.add(current)
                    if (current == last) {
                        return result
                    }
                    current++
                }
            }
            return result
        }

        /**
         * Clamps both ends of a packed text range into 0..length and returns the original Long
         * when neither end changed. For length 4, range (2, 10) becomes (2, 4), while (1, 3) comes
         * back unchanged.
         */
        @JvmStatic
        fun coerceRange(length: Int, range: Long): Long {
            val zeroRange = TextRanges.zero
            val start = (range shr 32).toInt()
            val coercedStart = Helpers.coerceIn(start, 0, length)
            val end = (0xffffffffL and range).toInt()
            val coercedEnd = Helpers.coerceIn(end, 0, length)
            if (coercedStart == start && coercedEnd == end) {
                return range
            }
            return packTextRange(coercedStart, coercedEnd)
        }

        /**
         * Clamps a packed size, width in the high and height in the low 32 bits, into the
         * constraints, e.g. (500, 20) in width 0..320 and height 40..100 gives (320, 40).
         */
        @JvmStatic
        fun constrainSize(constraints: Long, size: Long): Long {
            return Statics.packInts(
                Helpers.coerceIn((size shr 32).toInt(), ConstraintValues.minWidth(constraints), ConstraintValues.maxWidth(constraints)),
                Helpers.coerceIn((size and 0xffffffffL).toInt(), ConstraintValues.minHeight(constraints), ConstraintValues.maxHeight(constraints))
            )
        }

        /**
         * Clamps each bound of other into the matching range of constraints. Bounds that already
         * fit are kept, so other 0..500 inside 100..300 gives 100..300. Since min and max are
         * clamped into the same range, min ≤ max still holds whenever it held for other.
         */
        @JvmStatic
        fun constrainConstraints(constraints: Long, other: Long): Long {
            return createConstraintsChecked(
                Helpers.coerceIn(ConstraintValues.minWidth(other), ConstraintValues.minWidth(constraints), ConstraintValues.maxWidth(constraints)),
                Helpers.coerceIn(ConstraintValues.maxWidth(other), ConstraintValues.minWidth(constraints), ConstraintValues.maxWidth(constraints)),
                Helpers.coerceIn(ConstraintValues.minHeight(other), ConstraintValues.minHeight(constraints), ConstraintValues.maxHeight(constraints)),
                Helpers.coerceIn(ConstraintValues.maxHeight(other), ConstraintValues.minHeight(constraints), ConstraintValues.maxHeight(constraints))
            )
        }

        /**
         * Height counterpart of constrainWidth, clamping into the inclusive min/max height.
         */
        @JvmStatic
        fun constrainHeight(height: Int, constraints: Long): Int {
            return Helpers.coerceIn(height, ConstraintValues.minHeight(constraints), ConstraintValues.maxHeight(constraints))
        }
    }

    /**
     * Returns a boundary before offset, or -1 when there is none; every override below treats -1
     * that way.
     */
    abstract fun findPrevious(offset: Int): Int

    /**
     * Returns a boundary after offset, or -1 when there is none.
     */
    abstract fun findNext(offset: Int): Int

    /**
     * Passes the result straight through, including -1.
     */
    override fun nextBoundary(offset: Int): Int {
        return findNext(offset)
    }

    override fun previousBoundary(offset: Int): Int {
        return findPrevious(offset)
    }

    // Previous boundary, but only if another boundary precedes it.
    override fun previousBoundaryWithPredecessor(offset: Int): Int {
        // Needs two lookups. With a finder reporting boundaries 0, 5 and 9, offset 7 finds 5 and 0
        // precedes it, so 5 is returned; offset 3 finds 0 with nothing before it, so the result is
        // -1.
        val previous = findPrevious(offset)
        if (previous == -1) {
            return -1
        }
        if (findPrevious(previous) == -1) {
            return -1
        }
        return previous
    }

    // Next boundary, but only if another boundary follows it.
    override fun nextBoundaryWithSuccessor(offset: Int): Int {
        // Mirror of the previous method: with boundaries 0, 5 and 9, offset 3 finds 5 and 9
        // follows it, so 5 is returned; offset 7 finds 9 with nothing after it, so the result is
        // -1.
        val next = findNext(offset)
        if (next == -1) {
            return -1
        }
        if (findNext(next) == -1) {
            return -1
        }
        return next
    }
}
