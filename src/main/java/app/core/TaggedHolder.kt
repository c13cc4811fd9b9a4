package app.core

import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.api.ChatApi
import app.api.ItemContentFactory
import app.api.LazyInit
import app.bounds.BoundValue
import app.cache.SharedStore
import app.call.ServerConfig
import app.collection.ItemVector
import app.common.Failures
import app.common.Joins
import app.construct.Allocator
import app.construct.InputStreamAllocator
import app.construct.InstanceFactory
import app.construct.StreamClassAllocator
import app.construct.UnsafeBasedAllocator
import app.construct.UnsupportedAllocator
import app.edit.EditBuffer
import app.edit.EditCommand
import app.edit.EditState
import app.emoji.EmojiCallback
import app.emoji.EmojiMetadata
import app.emoji.EmojiSpan
import app.emoji.EmojiSpannable
import app.ffi.InternalException
import app.http.HttpCall
import app.http.HttpCallback
import app.http.HttpRequest
import app.http.HttpResponse
import app.layout.LayoutPolicy
import app.layout.SlotReusePolicy
import app.layout.SlotSet
import app.misc.TextKitUtil
import app.modifier.ModifierNode
import app.node.DelegatingNode
import app.node.LazyInits
import app.node.NodeOrder
import app.node.NodeSet
import app.node.NodeUtils
import app.node.PositionAwareNode
import app.node.TreeNode
import app.reflect.AccessHelper
import app.relocation.ApiHelper
import app.saving.SaveScope
import app.saving.StateSaver
import app.spans.SpanFactory
import app.state.CommandFormatter
import app.state.ComparePolicy
import app.state.MutableValue
import app.state.StateHelpers
import app.text.RangeValue
import app.text.TextBlock
import app.textnav.SegmentFinder
import app.textnav.WordIterator
import app.token.TypeKey
import app.util.HttpUtil
import app.ws.ExtensionSettings
import app.ws.WebSocketSession
import app.ws.WebSocketStreams
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectStreamClass
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.lang.reflect.AccessibleObject
import java.lang.reflect.ParameterizedType
import java.text.BreakIterator
import java.util.EnumSet
import java.util.Queue
import java.util.SortedMap
import java.util.SortedSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.ConcurrentNavigableMap
import java.util.concurrent.atomic.AtomicLong

/**
 * Shared holder whose role is selected by [kind]; [primary] and [secondary] hold the
 * state of that role.
 */
@Suppress("UNCHECKED_CAST")
class TaggedHolder : SlotReusePolicy, SegmentFinder, StateSaver, HttpCallback, EmojiCallback {
    /**
     * Fixed at construction; every cast of primary and secondary below assumes the layout that the
     * constructor set up for this kind.
     */
    @JvmField
    val kind: Int
    @JvmField
    var secondary: Any? = null
    @JvmField
    var primary: Any? = null

    /**
     * Stores holder and root as given, with no checks, so the caller must match the layout that
     * the methods used with this tag expect.
     */
    constructor(holder: Any?, tag: Int, root: Any?) {
        this.kind = tag
        this.primary = holder
        this.secondary = root
    }

    /**
     * Kind 4 keeps the policy in a state object with the standard compare policy; getDensity reads
     * it back from secondary.
     */
    constructor(other: TreeNode, policy: LayoutPolicy) {
        this.kind = 4
        this.primary = other
        this.secondary = StateHelpers.createState(policy, ComparePolicy.standard)
    }

    /**
     * Kinds not listed below, including 2, get a NodeSet plus a lazily created map; kind 13 leaves
     * both fields null.
     */
    constructor(level: Int) {
        this.kind = level
        when (level) {
            3 -> {
                // Kind 3 pairs two kind-2 holders; trackNode, containsNode and hasNodes treat
                // primary as the first set and secondary as the second.
                primary = TaggedHolder(2)
                secondary = TaggedHolder(2)
            }
            6 -> {
                primary = ItemVector(arrayOfNulls<TreeNode>(16))
            }
            7 -> {
                primary = ItemVector(arrayOfNulls<Reference<*>>(16))
                secondary = ReferenceQueue<Any>()
            }
            10 -> {
                primary = LinkedHashMap<Any?, Any?>()
                secondary = LinkedHashMap<Any?, Any?>()
            }
            12 -> {
                primary = ApiHelper(29)
                secondary = SharedStore()
            }
            13 -> {
            }
            15 -> {
                primary = ConcurrentHashMap<Long, Any>()
                // The counter starts at 1 and steps by 2, so issued handles are 1, 3, 5 and so on;
                // zero and even ids are never issued and always fail lookup.
                secondary = AtomicLong(1L)
            }
            else -> {
                secondary = lazy(LazyThreadSafetyMode.NONE, LazyInits.mapInit)
                primary = NodeSet(NodeOrder(1))
            }
        }
    }

    /**
     * Kind 8; createAdapter refuses any type or raw class that has a non-null entry in this map.
     */
    constructor(source: Map<*, *>) {
        this.kind = 8
        this.secondary = AccessHelper.instance
        this.primary = source
    }

    constructor(view: View) {
        this.kind = 0
        this.primary = view
        // Resolved on the first getInputMethodManager call; NONE mode does no locking, so first
        // access must stay on one thread.
        this.secondary = lazy(LazyThreadSafetyMode.NONE, LazyInit(13, this))
    }

    constructor(value: ItemContentFactory) {
        this.kind = 1
        this.primary = value
        // Per-content-type counts used by retainSlots.
        this.secondary = LinkedHashMap<Any?, Int>()
    }

    override fun save(state: SaveScope, report: Any?): Any? {
        // Only valid when primary is a function of (SaveScope, Any?).
        return (primary as (SaveScope, Any?) -> Any?).invoke(state, report)
    }

    override fun result(): Any? {
        return this.primary as EmojiSpannable?
    }

    override fun retainSlots(dispatch: SlotSet) {
        val counts = secondary as LinkedHashMap<Any?, Int>
        // Counts restart at zero on every call, so the limit applies per pass, and the earliest
        // slots of each type in iteration order are the ones kept.
        counts.clear()
        val baseIt = dispatch.slots.iterator()

        while (baseIt.hasNext()) {
            val element = baseIt.next()
            val dm = (primary as ItemContentFactory).contentType(element)
            val currentCount = counts[dm] ?: 0
            // At most 7 slots of one content type are kept for reuse.
            if (currentCount == 7) baseIt.remove() else counts[dm] = currentCount + 1
        }
    }

    override fun handleEmoji(span: CharSequence, start: Int, end: Int, style: EmojiMetadata): Boolean {
        // When bit 4 of the metadata flags is set, no span is added, yet true is still returned.
        if ((style.flags and 4) > 0) return true
        // The spannable is created on the first emoji only, so text without emoji leaves result()
        // null; non-Spannable input is copied into a SpannableString.
        if (this.primary as EmojiSpannable? == null) {
            val str: Spannable = if (span is Spannable) span else SpannableString(span)
            this.primary = EmojiSpannable(str)
        }
        this.secondary as SpanFactory
        val emojiSpan = EmojiSpan(style)
        (this.primary as EmojiSpannable).setSpan(emojiSpan, start, end, 33)
        return true
    }

    override fun areCompatible(s: Any?, other: Any?): Boolean {
        val inline = this.primary as ItemContentFactory
        return inline.contentType(s) == inline.contentType(other)
    }

    /**
     * Steps back until the boundary's following character is not whitespace; for "ab cd", 5 gives
     * 3 and 3 gives 0 (2 is skipped because text[2] is a space); -1 when none is left.
     */
    override fun previousStartBoundary(current: Int): Int {
        var r = current
        do {
            val bridge = this.secondary as WordIterator
            bridge.checkOffset(r)
            r = (bridge.iterator as BreakIterator).preceding(r)
            if (r == -1) return -1
        } while (Character.isWhitespace((this.primary as CharSequence)[r]))
        return r
    }

    /**
     * Steps forward until the character before the boundary is not whitespace; for "ab cd", 0
     * gives 2 and 2 gives 5 (3 is skipped).
     */
    override fun nextEndBoundary(current: Int): Int {
        var r = current
        do {
            val bridge = this.secondary as WordIterator
            bridge.checkOffset(r)
            r = (bridge.iterator as BreakIterator).following(r)
            if (r == -1) return -1
        } while (Character.isWhitespace((this.primary as CharSequence)[r - 1]))
        return r
    }

    /**
     * For "ab cd", 0 gives 3 (2 is followed by a space); reaching the text end returns -1 because
     * no word can start there.
     */
    override fun nextStartBoundary(current: Int): Int {
        var r = current
        while (true) {
            val bridge = this.secondary as WordIterator
            bridge.checkOffset(r)
            r = (bridge.iterator as BreakIterator).following(r)
            if (r == -1) return -1
            val text = this.primary as CharSequence
            if (r == text.length) break
            if (Character.isWhitespace(text[r]).not()) return r
        }
        return -1
    }

    /**
     * For "ab cd", 5 gives 2 (3 follows a space); offset 0 returns -1, since it cannot end a word
     * and r - 1 would be out of range.
     */
    override fun previousEndBoundary(current: Int): Int {
        var r = current
        do {
            val bridge = this.secondary as WordIterator
            bridge.checkOffset(r)
            r = (bridge.iterator as BreakIterator).preceding(r)
            if (r == -1 || r == 0) return -1
        } while (Character.isWhitespace((this.primary as CharSequence)[r - 1]))
        return r
    }

    fun addNode(node: TreeNode) {
        // An unattached node is rejected before insertion; the throw guarantees the add is never
        // reached on this path.
        if (!node.isAttached()) {
            Failures.illegalState("DepthSortedSet.add called on an unattached node")
            throw NullPointerException()
        }
        (primary as NodeSet).add(node)
    }

    /**
     * Lookahead nodes go into both sets; any other node goes only into the second, and only when
     * the first does not already hold it.
     */
    fun trackNode(node: TreeNode, lookahead: Boolean) {
        val second = secondary as TaggedHolder
        val first = primary as TaggedHolder
        if (lookahead) {
            first.addNode(node)
            second.addNode(node)
            return
        }
        if (!(first.primary as NodeSet).contains(node)) {
            second.addNode(node)
        }
    }

    fun applyEditCommands(commands_list: List<EditCommand>): EditState {
        // Assigned before each applyTo, so after a failure it holds the command that threw;
        // commands applied before it are not undone.
        var command: EditCommand? = null

        try {
            commands_list.forEach { current ->
                command = current
                current.applyTo(secondary as EditBuffer)
            }
        } catch (e: Exception) {
            val handler = StringBuilder()
            val buffer = secondary as EditBuffer
            val length = buffer.text.length()
            val composition = "${buffer.composition()}"
            handler.append("Error while applying EditCommand batch to buffer (length=${length}, composition=${composition}, selection=${RangeValue.describe(TextKitUtil.packRange(buffer.selectionStart, buffer.selectionEnd))}):\n")
            Joins.joinTo(commands_list, handler, CommandFormatter(command, 1, this), 60)
            val message = handler.toString()
            throw RuntimeException(message, e)
        }

        // primary holds the previous EditState; it is replaced below, so the next call compares
        // against this result.
        val buffer = secondary as EditBuffer
        val afterText = TextBlock(buffer.text.toString(), null, 6)
        val selection = TextKitUtil.packRange(buffer.selectionStart, buffer.selectionEnd)
        val forwardRange = when {
            // When the previous selection is not reversed, the buffer's selection is kept exactly
            // as packed.
            RangeValue.isReversed((primary as EditState).selection) -> null
            else -> RangeValue(selection)
        }

        // A reversed previous selection gets the new selection in min..max order.
        val finalSelection = forwardRange?.packed ?: TextKitUtil.packRange(RangeValue.max(selection), RangeValue.min(selection))
        val composition = buffer.composition()
        val state = EditState(afterText, finalSelection, composition)
        primary = state
        return state
    }

    /**
     * The same object gets a second handle, and each handle must be removed separately; an unknown
     * id throws.
     */
    @Throws(InternalException::class)
    fun cloneHandle(id: Long): Long {
        val value = (primary as ConcurrentHashMap<Long, Any>)[id]
            ?: throw InternalException("UniffiHandleMap.clone: Invalid handle")
        return insertHandle(value)
    }

    /**
     * With isRoot only the first set is consulted.
     */
    fun containsNode(n: TreeNode, isRoot: Boolean): Boolean {
        val secondstage = (primary as TaggedHolder).primary as NodeSet
        val filter = secondstage.contains(n)
        if (isRoot) return filter
        return filter || ((secondary as TaggedHolder).primary as NodeSet).contains(n)
    }

    override fun onFailure(call: HttpCall, e: IOException) {
        (primary as WebSocketSession).fail(e, null)
    }

    override fun onResponse(call: HttpCall, response: HttpResponse) {
        val exchange = response.exchange
        val webSocket: WebSocketStreams
        try {
            (primary as WebSocketSession).checkUpgrade(response, exchange)
            webSocket = exchange!!.openStreams()
        } catch (e: IOException) {
            (primary as WebSocketSession).fail(e, response)
            HttpUtil.closeQuietly(response)
            exchange?.finish(true, true, null)
            return
        }

        val headers = response.headers
        val size = headers.size()
        var perMessageDeflate = false
        var clientNoContextTakeover = false
        var serverNoContextTakeover = false
        var conflict = false
        var clientMaxWindowBits: Int? = null
        var serverMaxWindowBits: Int? = null

        // Only Sec-WebSocket-Extensions headers are read, matched case-insensitively, and all of
        // them add to one set of flags.
        for (index in 0 until size) {
            if (!headers.name(index).equals("Sec-WebSocket-Extensions", ignoreCase = true)) continue
            val header = headers.value(index)

            var pos = 0
            while (pos < header.length) {
                // idx1 ends the current extension at the next ','; idx2 ends its name at the first
                // ';' before that.
                val idx1 = HttpUtil.delimiterOffsetFrom(header, ',', pos, 0, 4)
                val idx2 = HttpUtil.delimiterOffset(header, ';', pos, idx1)
                val key = HttpUtil.trimSubstring(pos, idx2, header)
                pos = idx2 + 1

                // Any extension other than permessage-deflate marks the response as conflicting.
                if (!key.equals("permessage-deflate", ignoreCase = true)) {
                    conflict = true
                    continue
                }

                // A repeated permessage-deflate entry is also a conflict.
                if (perMessageDeflate) conflict = true

                while (pos < idx1) {
                    val idx3 = HttpUtil.delimiterOffset(header, ';', pos, idx1)
                    val parA = HttpUtil.delimiterOffset(header, '=', pos, idx3)
                    val key2 = HttpUtil.trimSubstring(pos, parA, header)

                    var param_value: String? = null
                    if (parA < idx3) {
                        val len2 = parA + 1
                        param_value = HttpUtil.trimSubstring(len2, idx3, header)
                        // A quoted value is unwrapped, so "\"10\"" becomes "10"; a lone quote
                        // character is left as is.
                        if (param_value.length >= 2 && param_value.startsWith("\"") && param_value.endsWith("\"")) {
                            param_value = param_value.substring(1, param_value.length - 1)
                        }
                    }
                    pos = idx3 + 1

                    // A window-bits parameter must carry an integer; a repeat, a missing value or
                    // a non-numeric value is a conflict.
                    if (key2.equals("client_max_window_bits", ignoreCase = true)) {
                        if (clientMaxWindowBits != null) conflict = true
                        clientMaxWindowBits = if (param_value != null) param_value.toIntOrNull() else null
                        if (clientMaxWindowBits == null) {
                            conflict = true
                        }
                    } else if (key2.equals("client_no_context_takeover", ignoreCase = true)) {
                        // A no_context_takeover parameter takes no value; a value or a repeat is a
                        // conflict.
                        if (clientNoContextTakeover) conflict = true
                        if (param_value != null) conflict = true
                        clientNoContextTakeover = true
                    } else if (key2.equals("server_max_window_bits", ignoreCase = true)) {
                        if (serverMaxWindowBits != null) conflict = true
                        serverMaxWindowBits = if (param_value != null) param_value.toIntOrNull() else null
                        if (serverMaxWindowBits == null) {
                            conflict = true
                        }
                    } else if (key2.equals("server_no_context_takeover", ignoreCase = true)) {
                        if (serverNoContextTakeover) conflict = true
                        if (param_value != null) conflict = true
                        serverNoContextTakeover = true
                    } else {
                        conflict = true
                    }
                }
                perMessageDeflate = true
            }
        }

        // The parsed settings are stored on the session even when they conflict.
        val check = ExtensionSettings(perMessageDeflate, clientMaxWindowBits, clientNoContextTakeover, serverMaxWindowBits, serverNoContextTakeover, conflict)
        val sheet_check = primary as WebSocketSession
        sheet_check.extensions = check

        // Any client_max_window_bits rejects the response, and server_max_window_bits must be
        // 8..15; for example, 16 leads to the close below.
        val mayBeValid = !conflict && clientMaxWindowBits == null &&
            (serverMaxWindowBits == null || serverMaxWindowBits in 8..15)

        if (!mayBeValid) {
            val sheet = primary as WebSocketSession
            // The queue is cleared and the close requested under the session lock; execution then
            // goes on to start the reader and writer.
            synchronized(sheet) {
                sheet.messageQueue.clear()
                sheet.close(1010, "unexpected Sec-WebSocket-Extensions in response header")
            }
        }

        try {
            val threadName = "${HttpUtil.userAgent} WebSocket ${(secondary as HttpRequest).url.redact()}"
            (primary as WebSocketSession).initReaderAndWriter(threadName, webSocket)

            val session = primary as WebSocketSession
            // onOpen runs before loopReader, and any exception from either, the listener included,
            // goes to fail.
            session.listener.onOpen(session, response)
            (primary as WebSocketSession).loopReader()
        } catch (e: Exception) {
            (primary as WebSocketSession).fail(e, null)
        }
    }

    /**
     * The order matters: an accessible no-arg constructor wins, then interface defaults, then
     * constructor-less allocation.
     */
    fun createAdapter(token_id: TypeKey): InstanceFactory {
        val typeCache = primary as Map<*, *>
        val keyToken = token_id.type
        if (typeCache[keyToken] != null) throw ClassCastException()

        val rawClass = token_id.rawType
        if (typeCache[rawClass] != null) throw ClassCastException()

        var defaultConstructor: ServerConfig? = null
        try {
            val declaredConstructor: AccessibleObject = rawClass.getDeclaredConstructor()
            if (declaredConstructor.isAccessible.not()) {
                (secondary as AccessHelper).makeAccessible(declaredConstructor)
            }
            defaultConstructor = ServerConfig(1, declaredConstructor)
        } catch (ex: NoSuchMethodException) {
        }
        if (defaultConstructor != null) return defaultConstructor

        // Narrower interfaces are tested first, for example SortedSet before Set and
        // ConcurrentNavigableMap before ConcurrentMap, so the most specific default is chosen.
        val previousAdapter: InstanceFactory? = if (Collection::class.java.isAssignableFrom(rawClass)) {
            when {
                SortedSet::class.java.isAssignableFrom(rawClass) -> ApiHelper(5)
                EnumSet::class.java.isAssignableFrom(rawClass) -> ServerConfig(2, keyToken)
                Set::class.java.isAssignableFrom(rawClass) -> ApiHelper(6)
                Queue::class.java.isAssignableFrom(rawClass) -> ApiHelper(7)
                else -> ApiHelper(8)
            }
        } else if (Map::class.java.isAssignableFrom(rawClass)) {
            when {
                ConcurrentNavigableMap::class.java.isAssignableFrom(rawClass) -> ApiHelper(9)
                ConcurrentMap::class.java.isAssignableFrom(rawClass) -> ApiHelper(1)
                SortedMap::class.java.isAssignableFrom(rawClass) -> ApiHelper(2)
                else -> {
                    // A raw or unparameterized map counts as string-keyed; otherwise the first
                    // type argument (the key) must be String or a subtype.
                    var stringKeys = true
                    if (keyToken is ParameterizedType) {
                        val arg = keyToken.actualTypeArguments[0]!!
                        val token = Allocator.canonicalize(arg)
                        val rawType = Allocator.rawType(token)
                        token.hashCode()
                        if (String::class.java.isAssignableFrom(rawType).not()) {
                            stringKeys = false
                        }
                    }
                    if (stringKeys) ApiHelper(4) else ApiHelper(3)
                }
            }
        } else {
            null
        }

        if (previousAdapter != null) return previousAdapter

        val callback = ChatApi().apply {
            store = rawClass
            jsonType = keyToken
            environment = createProvider()
        }

        return callback
    }

    // Tries the available ways to allocate an instance without calling a constructor.
    private fun createProvider(): Allocator {
        return try {
            // Order of attempts: Unsafe.allocateInstance, then ObjectStreamClass.newInstance, then
            // ObjectInputStream.newInstance; any exception falls through to the next, and
            // UnsupportedAllocator is last.
            val unsafeClass = Class.forName("sun.misc.Unsafe")
            val f = unsafeClass.getDeclaredField("theUnsafe").apply { isAccessible = true }
            val unsafe = f.get(null)
            val methodParam = unsafeClass.getMethod("allocateInstance", Class::class.java)
            UnsafeBasedAllocator(methodParam, unsafe)
        } catch (e: Exception) {
            try {
                val getConstructorId = ObjectStreamClass::class.java.getDeclaredMethod("getConstructorId", Class::class.java).apply { isAccessible = true }
                // The constructor id of Object is looked up once and passed to the allocator for
                // reuse.
                val proxy = getConstructorId.invoke(null, Any::class.java) as Int
                val newInstance = ObjectStreamClass::class.java.getDeclaredMethod("newInstance", Class::class.java, Int::class.javaPrimitiveType!!).apply { isAccessible = true }
                StreamClassAllocator(proxy, newInstance)
            } catch (e: Exception) {
                try {
                    val objectInputStream = ObjectInputStream::class.java
                    val getDeclaredMethod = objectInputStream.getDeclaredMethod("newInstance", Class::class.java, Class::class.java).apply { isAccessible = true }
                    InputStreamAllocator(getDeclaredMethod)
                } catch (e: Exception) {
                    UnsupportedAllocator()
                }
            }
        }
    }

    @Throws(InternalException::class)
    fun getHandle(id: Long): Any {
        return (primary as ConcurrentHashMap<Long, Any>)[id] ?: throw InternalException("UniffiHandleMap.get: Invalid handle")
    }

    fun getInputMethodManager(): InputMethodManager {
        return (secondary as Lazy<*>).value as InputMethodManager
    }

    fun getDensity(): LayoutPolicy {
        return (secondary as MutableValue<*>).value as LayoutPolicy
    }

    /**
     * getAndAdd hands each concurrent insert a distinct handle without locking.
     */
    fun insertHandle(value: Any): Long {
        // Handles advance by two from the initial value.
        val index: Long = (secondary as AtomicLong).getAndAdd(2L)
        (primary as ConcurrentHashMap<Long, Any>).put(index, value)
        return index
    }

    override fun toString(): String {
        return when (kind) {
            2 -> (primary as NodeSet).toString()
            8 -> (primary as Map<*, *>).toString()
            // Null bounds print as "null".
            18 -> "Bounds{lower=" + (primary as BoundValue?) + " upper=" + (secondary as BoundValue?) + "}"
            else -> super.toString()
        }
    }

    /**
     * True when either set holds a node.
     */
    fun hasNodes(): Boolean {
        return !(((secondary as TaggedHolder).primary as NodeSet).isEmpty() && ((primary as TaggedHolder).primary as NodeSet).isEmpty())
    }

    /**
     * A second remove of the same id throws.
     */
    @Throws(InternalException::class)
    fun removeHandle(id: Long): Any {
        return (primary as ConcurrentHashMap<Long, Any>).remove(id) ?: throw InternalException("UniffiHandleMap: Invalid handle")
    }

    /**
     * An unattached node is rejected by a throw, so remove is only called for attached nodes.
     */
    fun removeNode(node: TreeNode): Boolean {
        val keytype = node.isAttached()
        val actionPlace = primary as NodeSet

        when (keytype) {
            false -> {
                Failures.illegalState("DepthSortedSet.remove called on an unattached node")
                throw NullPointerException()
            }
            else -> return actionPlace.remove(node)
        }
    }

    companion object {
        @JvmStatic
        fun propagateInvalidate(n: TreeNode) {
            val status = n.layoutDelegate
            var current_idx = 0

            // Only an idle, placed and active node notifies its position-aware modifiers.
            if (status.state == 5 && !status.measurePending && !status.layoutPending && !n.deactivated && n.isPlaced()) {
                val started = n.chain.head as ModifierNode
                if ((started.aggregateKinds and 0x100) != 0) {
                    var outer: ModifierNode? = started
                    while (outer != null) {
                        if ((outer.kinds and 0x100) != 0) {
                            var node: ModifierNode? = outer
                            var storage: ItemVector<ModifierNode>? = null
                            while (node != null) {
                                if (node is PositionAwareNode) {
                                    node.onPositioned(NodeUtils.requireCoordinator(node, 256))
                                } else if ((node.kinds and 0x100) != 0 && node is DelegatingNode) {
                                    var il = node.delegate
                                    var count = 0
                                    while (il != null) {
                                        if ((il.kinds and 0x100) != 0) {
                                            // One matching delegate is followed directly; with two
                                            // or more, all of them, the first included, are pushed
                                            // on storage and popped in turn.
                                            if (++count == 1) {
                                                node = il
                                            } else {
                                                if (storage == null) {
                                                    storage = ItemVector(arrayOfNulls<ModifierNode>(16))
                                                }
                                                if (node != null) {
                                                    storage.add(node)
                                                    node = null
                                                }
                                                storage.add(il)
                                            }
                                        }
                                        il = il.child
                                    }
                                    // continue skips the pop so that the single delegate now in
                                    // node is visited next.
                                    if (count == 1) {
                                        continue
                                    }
                                }
                                node = NodeUtils.pop(storage)
                            }
                        }
                        if ((outer.aggregateKinds and 0x100) == 0) {
                            break
                        }
                        outer = outer.child
                    }
                }
            }

            // Cleared whether or not this node qualified above.
            n.needsPositionDispatch = false
            val store = n.children()
            val size = store.size
            // Children are visited after their parent, depth-first, one stack frame per tree
            // level.
            if (size > 0) {
                val items = store.content
                do {
                    val elem = items[current_idx] as TreeNode
                    propagateInvalidate(elem) // recursive call
                } while (++current_idx < size)
            }
        }
    }
}
