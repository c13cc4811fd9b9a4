package X

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.rememberComposableLambda
import P.composeWith

/** ComposableLambdaKt. */
object f_2 {
    /** rememberComposableLambda(key, tracked = true, block). */
    @JvmStatic
    fun b(key: Int, block: Any, composer: Composer): ComposableLambda =
        composeWith(composer) { rememberComposableLambda(key, true, block) }
}
