/*
 * Adapts Material 3 composables for callers that pass slots as ComposableLambda and an explicit
 * Composer. Each slot is wrapped in a composable lambda that invokes it with currentComposer and
 * changed flags of 0, and the whole call goes through composeWith with the given composer. A null
 * modifier falls back to the empty Modifier.
 */
package material

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import P.composeWith

/** Material's content colour local. */
object ContentColor {
    /**
     * The CompositionLocal itself is exposed, not its current value, so callers can read it or
     * provide a new one.
     */
    val localContentColor get() = LocalContentColor
}

/** Material's text style local. */
object TextStyles {
    /**
     * The cast widens the local to Any? for untyped providers; values provided through it still
     * have to be TextStyle for readers typed to TextStyle.
     */
    @Suppress("UNCHECKED_CAST")
    val localTextStyle get() = LocalTextStyle as ProvidableCompositionLocal<Any?>
}

/** Material's alert dialog with the slots the screens fill; the rest keep their defaults. */
object Dialogs {
    /**
     * The wrapping lambda drops onDismiss's result, which gives AlertDialog the Unit callback it
     * expects.
     */
    @Suppress("UNUSED_PARAMETER")
    fun alertDialog(
        onDismiss: () -> Any?, confirmButton: ComposableLambda, modifier: Modifier?, dismissButton: ComposableLambda?,
        icon: ComposableLambda?, title: ComposableLambda?, text: ComposableLambda?, shape: Any?, containerColor: Long,
        iconColor: Long, titleColor: Long, textColor: Long, tonalElevation: Float, properties: Any?,
        composer: Composer, changed: Int, defaults: Int,
    ) = composeWith(composer) {
        // A null optional slot stays null here, so AlertDialog gets no lambda for it rather than
        // an empty one.
        AlertDialog(
            onDismissRequest = { onDismiss() },
            confirmButton = { confirmButton(currentComposer, 0) },
            modifier = modifier ?: Modifier,
            dismissButton = dismissButton?.let { { it(currentComposer, 0) } },
            icon = icon?.let { { it(currentComposer, 0) } },
            title = title?.let { { it(currentComposer, 0) } },
            text = text?.let { { it(currentComposer, 0) } },
        )
    }
}

/** Material's progress indicators. */
object ProgressIndicators {
    /**
     * Called without a progress value, the indicator is the indeterminate spinning variant.
     */
    @Suppress("UNUSED_PARAMETER")
    fun circular(modifier: Modifier?, color: Long, strokeWidth: Float, trackColor: Long, strokeCap: Int, composer: Composer, changed: Int, defaults: Int) =
        composeWith(composer) { CircularProgressIndicator(modifier ?: Modifier) }
}

/** Material's Scaffold with a top bar, a bottom bar and the content, which gets the inner padding. */
object Scaffolds {
    /**
     * The bar lambdas are always passed to Scaffold; a null bar only makes its lambda emit
     * nothing.
     */
    @Suppress("UNUSED_PARAMETER")
    fun scaffold(
        modifier: Modifier?, topBar: ComposableLambda?, bottomBar: ComposableLambda?, snackbarHost: ComposableLambda?,
        floatingActionButton: ComposableLambda?, fabPosition: Int, containerColor: Long, contentColor: Long,
        contentWindowInsets: Any?, content: ComposableLambda, composer: Composer, changed: Int, defaults: Int,
    ) = composeWith(composer) {
        // Content gets the PaddingValues Scaffold computes from the bars as its first argument, so
        // a screen can keep its body clear of them.
        Scaffold(
            modifier = modifier ?: Modifier,
            topBar = { topBar?.invoke(currentComposer, 0) },
            bottomBar = { bottomBar?.invoke(currentComposer, 0) },
        ) { padding: PaddingValues -> content(padding, currentComposer, 0) }
    }
}
