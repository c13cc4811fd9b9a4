package W2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import P.composeWith

/** App statics merged into one holder. */
object d_2 {
    /**
     * The chat screen: the group [groupId], or with [userId] the direct chat with that user. The
     * chat issue draws it; here it is an empty screen the router can show.
     */
    @JvmStatic
    fun F(
        groupId: Int?, onBack: () -> Any?, onSelect: (Any?) -> Any?, userId: Int?, firstAction: (() -> Any?)?,
        secondAction: (() -> Any?)?, composer: Composer, changed: Int, mask: Int
    ) {
        composeWith(composer) { Box(Modifier.fillMaxSize()) }
    }

    /** A count of seconds as m:ss. */
    @JvmStatic
    fun n0(seconds: Int): String = "%d:%02d".format(seconds / 60, seconds % 60)
}
