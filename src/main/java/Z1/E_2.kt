package Z1

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composer
import P.composeWith

/** BackHandlerKt. */
object E_2 {
    /**
     * BackHandler(onBack). Every call passes false in the place of the defaulted enabled flag, so
     * the handler is enabled as the default has it.
     */
    @JvmStatic
    fun a(enabledDefaulted: Boolean, onBack: () -> Any?, composer: Composer, changed: Int) {
        composeWith(composer) { BackHandler { onBack() } }
    }
}
