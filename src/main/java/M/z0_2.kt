/*
 * Adapts a caller that holds its own composer and a mask of default bits to Material 3's
 * TextField. Each parameter whose bit is set falls back to the library default before the call.
 * Most nullable object arguments passed as null fall back too, but a null slot stays null.
 * composeWith hands the composer on with changed flags of 0, so changed and changed1 go unused.
 */
package M

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import P.composeWith

/** TextFieldKt. */
object z0_2 {
    /**
     * TextField. [mask] holds the library's default bits: 3 enabled, 5 textStyle, 6 label,
     * 7 placeholder, 8 leadingIcon, 9 trailingIcon, 12 supportingText, 14 visualTransformation,
     * 15 keyboardOptions, 16 keyboardActions, 17 singleLine, 18 maxLines, 19 minLines, 21 shape,
     * 22 colors; a set bit leaves that parameter at its default.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun a(
        value: String, onValueChange: (Any?) -> Any?, modifier: Modifier?, enabled: Boolean, textStyle: TextStyle?,
        label: Any?, placeholder: Any?, leadingIcon: Any?, trailingIcon: Any?, supportingText: Any?,
        visualTransformation: VisualTransformation?, keyboardOptions: KeyboardOptions?, keyboardActions: KeyboardActions?,
        singleLine: Boolean, maxLines: Int, minLines: Int, shape: Shape?, colors: TextFieldColors?,
        composer: Composer, changed: Int, changed1: Int, mask: Int
    ) {
        // True when the caller supplied the parameter at this position. For example, mask 0x40
        // sets bit 6, so given(6) is false.
        fun given(bit: Int) = mask and (1 shl bit) == 0
        // A defaulted slot becomes null, which TextField treats as an empty slot. Otherwise the
        // argument is cast to a composable, and a null argument stays null.
        fun slot(bit: Int, content: Any?) = if (given(bit)) content as (@Composable () -> Unit)? else null
        composeWith(composer) {
            // The modifier has no mask check: only null gives the empty Modifier. When bit 18 is
            // set, maxLines follows singleLine. With bit 17 clear and singleLine passed as true,
            // it gets 1. With bit 17 set, or singleLine false, it gets Int.MAX_VALUE.
            TextField(
                value = value,
                onValueChange = { onValueChange(it) },
                modifier = modifier ?: Modifier,
                enabled = if (given(3)) enabled else true,
                textStyle = if (given(5) && textStyle != null) textStyle else androidx.compose.material3.LocalTextStyle.current,
                label = slot(6, label),
                placeholder = slot(7, placeholder),
                leadingIcon = slot(8, leadingIcon),
                trailingIcon = slot(9, trailingIcon),
                supportingText = slot(12, supportingText),
                visualTransformation = if (given(14) && visualTransformation != null) visualTransformation else VisualTransformation.None,
                keyboardOptions = if (given(15) && keyboardOptions != null) keyboardOptions else KeyboardOptions.Default,
                keyboardActions = if (given(16) && keyboardActions != null) keyboardActions else KeyboardActions.Default,
                singleLine = if (given(17)) singleLine else false,
                maxLines = if (given(18)) maxLines else if (given(17) && singleLine) 1 else Int.MAX_VALUE,
                minLines = if (given(19)) minLines else 1,
                shape = if (given(21) && shape != null) shape else TextFieldDefaults.shape,
                colors = if (given(22) && colors != null) colors else TextFieldDefaults.colors(),
            )
        }
    }
}
