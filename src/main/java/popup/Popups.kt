/*
 * Builds popup properties and shows Compose's Popup for callers passing an explicit Composer,
 * running the content with currentComposer and changed flags of 0.
 */
package popup

import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties as Properties
import P.composeWith

/** Popup properties; bit 1 of [mask] keeps the default focusability. */
fun PopupProperties(mask: Int, focusable: Boolean, dismissOnBackPress: Boolean): Properties =
    Properties(focusable = if (mask and 1 != 0) false else focusable, dismissOnBackPress = dismissOnBackPress)

/** Compose's Popup. */
object Popups {
    // A null onDismiss stays null, so Popup gets no dismiss callback; a non-null one is wrapped to
    // drop its result.
    @Suppress("UNUSED_PARAMETER")
    fun popup(
        positionProvider: PopupPositionProvider, onDismiss: (() -> Any?)?, properties: Properties, content: ComposableLambda,
        composer: Composer, changed: Int, defaults: Int,
    ) = composeWith(composer) {
        Popup(positionProvider, onDismiss?.let { { it() } }, properties) { content(currentComposer, 0) }
    }
}
