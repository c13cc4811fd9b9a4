package M

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import P.composeWith

/** AppBarKt. */
object v {
    /**
     * TopAppBar(title, modifier, navigationIcon, actions); expanded height, insets and colours stay
     * at their defaults.
     */
    @Suppress("UNCHECKED_CAST")
    @OptIn(ExperimentalMaterial3Api::class)
    @JvmStatic
    fun b(
        title: Any, modifier: Modifier?, navigationIcon: Any?, actions: Any?, expandedHeight: Float, windowInsets: Any?,
        colors: Any?, composer: Composer, changed: Int, mask: Int
    ) {
        composeWith(composer) {
            TopAppBar(
                title = title as @Composable () -> Unit,
                modifier = modifier ?: Modifier,
                navigationIcon = (navigationIcon ?: {}) as @Composable () -> Unit,
                actions = {
                    // A remembered composable lambda is called with its receiver directly (it is no Function3).
                    if (actions is ComposableLambda) actions.invoke(this, currentComposer, 0)
                    else (actions as (@Composable RowScope.() -> Unit)?)?.invoke(this)
                },
            )
        }
    }
}
