package M

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composer
import P.composeWith

/** TextFieldDefaults. */
object s0_2 {
    /** The default text field colours of the theme (the scheme is the current one). */
    @JvmStatic
    fun c(scheme: ColorScheme, composer: Composer): TextFieldColors = composeWith(composer) { TextFieldDefaults.colors() }
}
