package app.session

import androidx.compose.ui.focus.b_2
import app.util.CommonHelpers
import input.ClearCommand
import input.CommitTextCommand
import input.EditCommand
import input.ImeAction
import input.TextFieldValue
import layout.LayoutCoordinates
import platform.KeyboardControllerImpl
import semantics.SemanticsConfig
import text.StyledText
import text.TextRanges

/**
 * Лямбды состояния поля ввода [CallState2]; [caseIndex] выбирает ветку в [invoke].
 */
class StateActionLambda(@JvmField val state: CallState2, @JvmField val caseIndex: Int) : Function1<Any?, Any?> {

    // Конфигурация не используется: этот вариант всегда вставляет текст (ветка 3).
    @Suppress("UNUSED_PARAMETER")
    constructor(state: CallState2, config: SemanticsConfig) : this(state, 3)

    /**
     * Each branch casts p1 to the type it expects, so a caller passing the wrong type for
     * caseIndex gets a ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun `invoke`(p1: Any?): Any? {
        val state = this.state
        when (caseIndex) {
            0 -> {
                val coordinates = p1 as LayoutCoordinates
                val holder = state.layoutResult
                if (holder != null) {
                    // With no layout holder the coordinates are dropped and nothing is recorded.
                    holder.coordinates = coordinates
                }
                return Unit
            }
            1 -> {
                val v = p1 as Boolean
                state.hasFocusState.value = v
                return Unit
            }
            2 -> {
                // Returns true only when the layout value was appended to the list.
                val list = p1 as MutableList<Any?>
                var added = false
                if (state.layoutResult != null) {
                    list.add(state.layoutResult!!.value)
                    added = true
                }
                return added
            }
            3 -> {
                val m = p1 as StyledText
                val session = state.inputSession
                val handler = state.valueChangeHandler
                if (session != null) {
                    // The text is cleared and then committed, so the whole value is replaced by
                    // the given text.
                    val commands = listOf<EditCommand>(ClearCommand(), CommitTextCommand(m, 1))
                    // The new value is pushed to the session before the handler is called.
                    val newValue = state.editProcessor.apply(commands); session.updateState(null, newValue); handler.`invoke`(newValue)
                } else {
                    val text = m.text
                    // With no session, the cursor is collapsed at the end of the text. For "abc"
                    // the range is (3, 3).
                    val c = text.length; handler.`invoke`(TextFieldValue(CommonHelpers.createTextRange(c, c), 4, text))
                }
                return true
            }
            4 -> {
                val action = (p1 as ImeAction).value
                val runner = state.keyboardActionRunner
                // Обработчик задан только для действия 7; для остальных известных действий его нет.
                val handler = when (action) {
                    7 -> runner.keyboardActions().onDone
                    2, 6, 5, 3, 4 -> {
                        runner.keyboardActions()
                        null
                    }
                    1, 0 -> null
                    else -> throw IllegalStateException("invalid ImeAction")
                }
                if (handler != null) {
                    // A handler, when present, takes precedence over the focus and keyboard
                    // fallbacks below.
                    handler.`invoke`(runner)
                } else if (action == 6) {
                    (runner.focusManager as b_2).d(1)
                } else if (action == 5) {
                    (runner.focusManager as b_2).d(2)
                } else if (action == 7) {
                    // Action 7 with no onDone handler hides the keyboard, if a controller exists.
                    val controller = runner.keyboardController
                    if (controller != null) {
                        (controller as KeyboardControllerImpl).hide()
                    }
                }
                return Unit
            }
            else -> {
                val value = p1 as TextFieldValue
                val text = value.styledText.text
                // Handles are reset only when the text itself differs from the untransformed text,
                // not on selection-only changes.
                if (text != state.untransformedText?.text) state.handleState.value = HandleState.None
                val zero = TextRanges.ZERO
                // Preview ranges are cleared before the value is passed on, so the listener never
                // sees stale previews.
                state.setPrimaryPreviewRange(zero); state.setSecondaryPreviewRange(zero); state.onValueChange.`invoke`(value)
                val scope = state.recomposeScope
                // Without an owner the scope cannot be invalidated and the step is skipped.
                val owner = scope.owner; if (owner != null) { owner.invalidate(scope, null) }
                return Unit
            }
        }
    }
}
