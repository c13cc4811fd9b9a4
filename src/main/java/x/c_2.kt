/*
 * Static entry points for Compose foundation layout: emitting a Spacer through a given composer,
 * and extending a modifier with padding for the navigation bars or the on-screen keyboard.
 */
package x

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import P.composeWith

/** foundation.layout statics. */
object c_2 {
    /** Spacer(modifier). */
    @JvmStatic
    fun a(composer: Composer, modifier: Modifier) {
        // The Spacer takes its size entirely from the modifier, so without a size modifier it
        // occupies no space.
        composeWith(composer) { Spacer(modifier) }
    }

    /** navigationBarsPadding. */
    @JvmStatic
    fun f(modifier: Modifier): Modifier = modifier.navigationBarsPadding()

    /** imePadding. */
    @JvmStatic
    fun d(modifier: Modifier): Modifier = modifier.imePadding()
}
