package app.call.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import P.composeWith

/** A button's content drawn by [ButtonContent] of the same kind and state (kind 2: the update card's label). */
class StateContentLambda(private val kind: Int, private val state: Any) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) = composeWith(composer) {
        ButtonContent(kind, state)(scope)
    }
}
