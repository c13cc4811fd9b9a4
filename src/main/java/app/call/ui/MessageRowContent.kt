/*
 * One class serves two composable call sites, and the kind set by the constructor decides how the
 * untyped fields are read back. For kind 0, item, config, callback and context hold a Message, a
 * ChatState, a CallRecorder and a Context. For kind 1 they hold the start callback, the action
 * callback, the submit callback and the text state. Callbacks created in invoke are cached in the
 * composer and rebuilt when their checked inputs change or the slot holds the P.l_2.a sentinel.
 */
package app.call.ui

import androidx.compose.runtime.Composer
import android.content.Context
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import app.call.components.CallHistoryRow
import app.data.CallRecorder
import app.data.ChatState
import app.data.Message
import app.input.SubmitCallback

/**
 * Composable content of two kinds: kind 0 draws one message row,
 * kind 1 draws the input row with its optional start button and action button.
 */
class MessageRowContent : (Any?, Any?) -> Any? {
    /**
     * kind is set only to 0 or 1 by the constructors, and any value other than 0 takes the
     * input-row branch of invoke.
     */
    val kind: Int
    /**
     * item, config, callback and context change meaning with kind. Each cast in invoke holds only
     * for the branch that matches the constructor used, and a mismatch fails with
     * ClassCastException.
     */
    val item: Any?
    val expanded: Boolean
    val showHeader: Boolean
    val config: Any?
    val callback: Any?
    val context: Any?

    constructor(
        message: Message,
        expanded: Boolean,
        showHeader: Boolean,
        config: ChatState,
        callback: CallRecorder,
        context: Context,
    ) {
        kind = 0
        item = message
        this.expanded = expanded
        this.showHeader = showHeader
        this.config = config
        this.callback = callback
        this.context = context
    }

    /**
     * Parameter order differs from field order: onStart goes to item, onAction to config, onSubmit
     * to callback and text to context. Swapping onStart and onAction still compiles because both
     * share one type.
     */
    constructor(
        expanded: Boolean,
        onStart: () -> Any?,
        onAction: () -> Any?,
        showHeader: Boolean,
        onSubmit: (Any?) -> Any?,
        text: P.Y_2,
    ) {
        kind = 1
        this.expanded = expanded
        item = onStart
        config = onAction
        this.showHeader = showHeader
        callback = onSubmit
        context = text
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val emptySlot = P.l_2.a
        when (kind) {
            0 -> {
                val composer = p1 as Composer
                // For example, p2 = 6 gives 2, so the N() path is taken when composer.z() is true,
                // while p2 = 8 gives 0 and always draws.
                if (((p2 as Number).toInt() and 3) == 2 && composer.z()) {
                    composer.N()
                } else {
                    val message = item as Message
                    // seen is computed only when showHeader is false. An id equal to
                    // peerLastReadId counts as seen.
                    val seen = if (!showHeader) {
                        message.id <= (config as ChatState).peerLastReadId
                    } else {
                        false
                    }
                    composer.S(1096572723)
                    val recorder = callback as CallRecorder
                    val recorderChanged = composer.h(recorder)
                    val ownerContext = context as Context
                    val changed = recorderChanged or composer.h(ownerContext)
                    var onAction = composer.I()
                    // onAction is a ForwardCallback of kind 0 over recorder and ownerContext. It
                    // is rebuilt when either h check reports true or the slot holds the sentinel;
                    // otherwise the cached instance is reused.
                    if (changed || onAction === emptySlot) {
                        onAction = ForwardCallback(recorder, 0, ownerContext)
                        composer.c0(onAction)
                    }
                    composer.p(false)
                    // For kind 0, expanded is the isMine flag that ChatRowContent passes in, so
                    // CallHistoryRow receives ownership, seen state and the cached callback.
                    @Suppress("UNCHECKED_CAST")
                    CallHistoryRow(message, expanded, seen, onAction as (Any?) -> Any?, composer, 8)
                }
                return Unit
            }

            else -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.z()) {
                    composer.N()
                } else {
                    val rootModifier = b0.m_2.a
                    val filledModifier = x.c_2.d(x.c_2.f(rootModifier))
                    val padding = 6f
                    val paddedModifier = androidx.compose.foundation.layout.a_2.h(filledModifier, padding, padding)
                    val alignment = b0.b_2.o
                    val measurePolicy = x.P_2.a(x.k_2.a, alignment, composer, 48)
                    val keyHash = composer.P_3
                    val locals = composer.m()
                    val rowModifier = b0.a_2.c(composer, paddedModifier)
                    val nodeFactory = A0.i_2.b
                    composer.W()
                    // composer.O chooses between composer.l(nodeFactory) and composer.f0(). The
                    // P.d_2.T writes of measurePolicy, locals and rowModifier follow in both
                    // cases, and the key-hash call runs only when O holds or I() differs from
                    // keyHash.
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.f0()
                    }
                    P.d_2.T(composer, measurePolicy, A0.i_2.e)
                    P.d_2.T(composer, locals, A0.i_2.d)
                    val setKeyHash = A0.i_2.f
                    if (composer.O || composer.I() != keyHash) {
                        kotlin.jvm.internal.i_2.i(keyHash, composer, keyHash, setKeyHash)
                    }
                    P.d_2.T(composer, rowModifier, A0.i_2.c)
                    // When expanded is true, the start button is drawn first, with item as its
                    // click callback and ServerScreenLambdas.startIcon as its content. Otherwise
                    // x.c_2.a is called with rootModifier passed through c_2.l with 8f.
                    if (expanded) {
                        composer.S(-123591316)
                        val startIcon = ServerScreenLambdas.startIcon
                        @Suppress("UNCHECKED_CAST")
                        M.L0_2.e(item as () -> Any?, null, false, null, startIcon, composer, 196608, 30)
                        composer.p(false)
                    } else {
                        composer.S(-1389455733)
                        x.c_2.a(composer, androidx.compose.foundation.layout.c_2.l(rootModifier, 8f))
                        composer.p(false)
                    }
                    // context holds the text state only for kind 1, and its value must be a String
                    // or the cast fails.
                    val text = context as P.Y_2
                    val value = text.value as String
                    val shape = RoundedCornerShape(22)
                    val transparent = Color.Transparent
                    val colorScheme = M.P_2.a
                    // Both container values read field r from the same scheme, so they are always
                    // equal. The two transparent arguments use Color.Transparent.
                    val unfocusedContainer = (composer.k(colorScheme) as M.N_2).r
                    val focusedContainer = (composer.k(colorScheme) as M.N_2).r
                    val unspecified = Color.Unspecified
                    val colors = M.s0_2.c(composer.k(colorScheme) as M.N_2, composer)
                        .a(unspecified, unspecified, unspecified, unspecified, focusedContainer, unfocusedContainer,
                            unspecified, unspecified, unspecified, unspecified, transparent, transparent,
                            unspecified, unspecified, unspecified, unspecified, unspecified, unspecified,
                            unspecified, unspecified, unspecified,
                            unspecified, unspecified, unspecified, unspecified, unspecified, unspecified,
                            unspecified, unspecified, unspecified, unspecified, unspecified, unspecified,
                            unspecified, unspecified, unspecified, unspecified, unspecified, unspecified,
                            unspecified, unspecified, unspecified)
                    val fieldModifier = androidx.compose.foundation.layout.c_2.e(x.S_2.a(), 48f, 0f, 2)
                    composer.S(-1389452356)
                    var onValueChange = composer.I()
                    // Unlike the other cached callbacks here, no h or f check guards this one.
                    // TextChangeCallback(0, text) is built only while the slot holds the P.l_2.a
                    // sentinel, so the first instance is kept.
                    if (onValueChange === emptySlot) {
                        onValueChange = TextChangeCallback(0, text)
                        composer.c0(onValueChange)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onTextChange = onValueChange as (Any?) -> Any?
                    composer.p(false)
                    M.z0_2.a(value, onTextChange, fieldModifier, false, null, null, ServerScreenLambdas.fieldLabel,
                        null, null, null, null, null, null, false,
                        6, 0, shape, colors, composer, 12582960, 100663296, 1834872)
                    // The action button replaces the send button only when expanded and isBlank() holds
                    // for the current text. Its enabled flag comes from showHeader.
                    if (expanded && (text.value as String).isBlank()) {
                        composer.S(-1389427753)
                        val enabled = showHeader
                        val content = X.f_2.b(1492591224, ActionIconContent(enabled), composer)
                        @Suppress("UNCHECKED_CAST")
                        M.L0_2.e(config as () -> Any?, null, enabled, null, content, composer, 196608, 26)
                        composer.p(false)
                    } else {
                        composer.S(-1389416899)
                        // The two S calls here pair with the two p(false) calls below. The inner
                        // one pairs with the call after onClick is read, and the outer one with
                        // the call that ends this branch.
                        composer.S(-1389416053)
                        @Suppress("UNCHECKED_CAST")
                        val onSubmit = callback as (Any?) -> Any?
                        val submitChanged = composer.f(onSubmit)
                        var onClick = composer.I()
                        // onClick is a SubmitCallback of kind 1 over onSubmit and text. It is
                        // rebuilt only when composer.f(onSubmit) reports true or the slot holds
                        // the sentinel; the text state itself is not checked.
                        if (submitChanged || onClick === emptySlot) {
                            onClick = SubmitCallback(onSubmit, 1, text)
                            composer.c0(onClick)
                        }
                        @Suppress("UNCHECKED_CAST")
                        val onSubmitClick = onClick as () -> Any?
                        composer.p(false)
                        // Send is enabled exactly when the text is not blank, the
                        // complement of the action-button test.
                        M.L0_2.e(onSubmitClick, null, !(text.value as String).isBlank(), null,
                            X.f_2.b(-843696625, SendIconContent(0, text), composer), composer, 196608, 26)
                        composer.p(false)
                    }
                    // This is the only p(true) call in the class, reached after either button
                    // branch.
                    composer.p(true)
                }
                return Unit
            }
        }
    }
}
