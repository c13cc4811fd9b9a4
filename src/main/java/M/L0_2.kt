package M

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import P.composeWith

/** IconButtonKt and ButtonKt. */
object L0_2 {
    /**
     * IconButton(onClick, modifier, enabled, colors, content); mask bits 1, 2, 3 leave the
     * modifier, enabled flag and colours at their defaults.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun e(
        onClick: () -> Any?, modifier: Modifier?, enabled: Boolean, colors: IconButtonColors?, content: Any,
        composer: Composer, changed: Int, mask: Int
    ) {
        val m = if (mask and 2 != 0 || modifier == null) Modifier else modifier
        val on = if (mask and 4 != 0) true else enabled
        composeWith(composer) {
            IconButton(
                onClick = { onClick() }, modifier = m, enabled = on,
                colors = if (mask and 8 != 0 || colors == null) IconButtonDefaults.iconButtonColors() else colors,
                content = content as @Composable () -> Unit
            )
        }
    }

    /** Button(onClick, modifier, enabled, shape, colors, elevation, border, contentPadding, content); nulls take the defaults. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    @Composable
    fun b(
        onClick: () -> Any?, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        elevation: ButtonElevation?, border: BorderStroke?, contentPadding: PaddingValues?, content: Any
    ) {
        Button(
            onClick = { onClick() }, modifier = modifier ?: Modifier, enabled = enabled, shape = shape ?: ButtonDefaults.shape,
            colors = colors ?: ButtonDefaults.buttonColors(), elevation = elevation ?: ButtonDefaults.buttonElevation(),
            border = border, contentPadding = contentPadding ?: ButtonDefaults.ContentPadding,
            content = content.rowContent()
        )
    }

    /** TextButton(onClick, modifier, enabled, shape, colors, elevation, content); nulls take the defaults. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    @Composable
    fun g(
        onClick: () -> Any?, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        elevation: ButtonElevation?, content: Any
    ) {
        TextButton(
            onClick = { onClick() }, modifier = modifier ?: Modifier, enabled = enabled, shape = shape ?: ButtonDefaults.textShape,
            colors = colors ?: ButtonDefaults.textButtonColors(), elevation = elevation,
            content = content.rowContent()
        )
    }

    /** TextButton from Java: [g] with the composer, its changed flags and the default mask (nulls take the defaults). */
    @JvmStatic
    fun g(
        onClick: () -> Any?, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        elevation: ButtonElevation?, content: Any, composer: Composer, changed: Int, mask: Int
    ) = composeWith(composer) { g(onClick, modifier, if (mask and 4 != 0) true else enabled, shape, colors, elevation, content) }

    /**
     * The content as a row composable, cast without Kotlin's arity check: a ComposableLambda
     * answers to every FunctionN but that check counts it as a Function2.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> Any.rowContent(): T = this as T
}
