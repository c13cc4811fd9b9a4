package lambdas

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.rememberComposableLambda
import P.composeWith

/** Composable lambdas remembered in the caller's composition. */
object ComposableLambdas {
    /** The remembered composable lambda under [key] running [block] (a Function2..3 taking Composer, Int last). */
    fun create(key: Int, block: Any, composer: Composer): ComposableLambda =
        composeWith(composer) { rememberComposableLambda(key, true, block) }
}
