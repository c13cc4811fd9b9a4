package app.call.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import P.composeWith

/** The chat top bar's actions (ContentLayout): TopBarActions, whose buttons hand 0 or 1 to [info]. */
class ActionsContent(private val info: (Int) -> Any?, private val showActions: Boolean) : (RowScope, Composer, Int) -> Unit {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        composeWith(composer) { scope.TopBarActions(showActions) { info(it) } }
    }
}
