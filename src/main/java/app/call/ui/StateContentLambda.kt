package app.call.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/** A button's content drawn by [ButtonContent] of the same kind and state (kind 2: the update card's label). */
class StateContentLambda(private val kind: Int, private val state: Any) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        ButtonContent(kind, state)(scope)
    }
}
