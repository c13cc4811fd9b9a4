package a

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import P.composeWith

/** App screens merged into one holder; the group issues draw them, here they are empty screens. */
object a_2 {
    /** The new-group screen: [onClose] leaves it, [onCreated] takes the new group's id. */
    @JvmStatic
    fun d(onClose: () -> Any?, onCreated: (Any?) -> Any?, composer: Composer, changed: Int) {
        composeWith(composer) { Box(Modifier.fillMaxSize()) }
    }

    /** The info screen of group [id]; [onBack] leaves it. */
    @JvmStatic
    fun e(id: Any?, onBack: () -> Any?, composer: Composer, changed: Int) {
        composeWith(composer) { Box(Modifier.fillMaxSize()) }
    }
}
