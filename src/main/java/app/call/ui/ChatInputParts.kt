/*
 * Holds the pieces the chat input bar is built from. The colour helper copies a TextFieldColors
 * with every slot given except the selection colours, which it carries over from the receiver.
 * TextChangeCallback writes each value the field reports into a MutableState that its caller
 * holds. The attach icon, field label, record icon and send icon are fixed composable contents.
 * Their text comes from string resources and is looked up at composition.
 */
package app.call.ui

import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import P.composeWith
import com.selletor.app.R

// The input bar's parts that MessageRowContent (kind 1) names.

/** TextFieldColors.copy with every colour (Unspecified keeps the default). */
fun TextFieldColors.a(focusedText: Color, unfocusedText: Color, disabledText: Color, errorText: Color, focusedContainer: Color, unfocusedContainer: Color, disabledContainer: Color, errorContainer: Color, cursor: Color, errorCursor: Color, focusedIndicator: Color, unfocusedIndicator: Color, disabledIndicator: Color, errorIndicator: Color, focusedLeadingIcon: Color, unfocusedLeadingIcon: Color, disabledLeadingIcon: Color, errorLeadingIcon: Color, focusedTrailingIcon: Color, unfocusedTrailingIcon: Color, disabledTrailingIcon: Color, errorTrailingIcon: Color, focusedLabel: Color, unfocusedLabel: Color, disabledLabel: Color, errorLabel: Color, focusedPlaceholder: Color, unfocusedPlaceholder: Color, disabledPlaceholder: Color, errorPlaceholder: Color, focusedSupportingText: Color, unfocusedSupportingText: Color, disabledSupportingText: Color, errorSupportingText: Color, focusedPrefix: Color, unfocusedPrefix: Color, disabledPrefix: Color, errorPrefix: Color, focusedSuffix: Color, unfocusedSuffix: Color, disabledSuffix: Color, errorSuffix: Color): TextFieldColors =
    copy(focusedText, unfocusedText, disabledText, errorText, focusedContainer, unfocusedContainer, disabledContainer, errorContainer, cursor, errorCursor, textSelectionColors, focusedIndicator, unfocusedIndicator, disabledIndicator, errorIndicator, focusedLeadingIcon, unfocusedLeadingIcon, disabledLeadingIcon, errorLeadingIcon, focusedTrailingIcon, unfocusedTrailingIcon, disabledTrailingIcon, errorTrailingIcon, focusedLabel, unfocusedLabel, disabledLabel, errorLabel, focusedPlaceholder, unfocusedPlaceholder, disabledPlaceholder, errorPlaceholder, focusedSupportingText, unfocusedSupportingText, disabledSupportingText, errorSupportingText, focusedPrefix, unfocusedPrefix, disabledPrefix, errorPrefix, focusedSuffix, unfocusedSuffix, disabledSuffix, errorSuffix)

/** Kind 0: the text field's change writes the text. */
class TextChangeCallback(private val kind: Int, private val text: MutableState<Any?>) : (Any?) -> Any? {
    // Stores the value as it comes, with no type check, so anything that reads [text] must cast it
    // back to the type the field passed.
    override fun invoke(value: Any?): Any? {
        // Writing a Compose MutableState makes every composable that reads it recompose with the
        // new text.
        text.value = value
        // Gives back Unit so the class fits the (Any?) -> Any? shape of a one-argument callback,
        // and callers get nothing useful from the result.
        return Unit
    }
}

/** The input bar's attach icon and the field's label. */
object ServerScreenLambdas {
    /**
     * Built once with the object; the description is looked up on each composition, so it follows
     * locale changes.
     */
    val startIcon: @Composable () -> Unit = { Icon(Icons.Filled.AttachFile, contentDescription = stringResource(R.string.chat_attach)) }
    val fieldLabel: @Composable () -> Unit = { Text(stringResource(R.string.chat_message_hint)) }
}

/** The record button's icon. */
class ActionIconContent(private val enabled: Boolean) : (Composer, Int) -> Unit {
    /**
     * The contentDescription gives screen readers the record wording for the mic icon.
     */
    override fun invoke(composer: Composer, changed: Int) = composeWith(composer) {
        Icon(Icons.Filled.Mic, contentDescription = stringResource(R.string.chat_record))
    }
}

/** Kind 0: the send button's icon. */
class SendIconContent(private val kind: Int, private val text: MutableState<Any?>) : (Composer, Int) -> Unit {
    /**
     * AutoMirrored makes the send arrow flip in right-to-left layouts.
     */
    override fun invoke(composer: Composer, changed: Int) = composeWith(composer) {
        Icon(Icons.AutoMirrored.Filled.Send, contentDescription = stringResource(R.string.chat_send))
    }
}
