@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package P

import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/** Compose runtime statics. */
object d_2 {
    /** updateChangedFlags: the changed flags a restarted composable hands on. */
    @JvmStatic
    fun W(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)

    /** Updater.set: writes [value] to the node being built when it is new or differs. */
    @JvmStatic
    fun <N, V> T(composer: Composer, value: V, block: N.(V) -> Unit) {
        if (composer.inserting || composer.rememberedValue() != value) {
            composer.updateRememberedValue(value)
            composer.apply(value, block)
        }
    }

    /** collectAsState of [flow]. */
    @JvmStatic
    fun v(flow: StateFlow<*>, composer: Composer): State<Any?> =
        composeWith(composer) { (flow as StateFlow<Any?>).collectAsState() }

    /** LaunchedEffect(key) running [block], a suspend (CoroutineScope) lambda. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun f(composer: Composer, key: Any?, block: Any) {
        composeWith(composer) { LaunchedEffect(key, block as suspend CoroutineScope.() -> Unit) }
    }
}
