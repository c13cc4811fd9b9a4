package w2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope

/** kotlinx.coroutines.GlobalScope under its obfuscated name: `d` is the instance. */
object T_2 {
    @OptIn(DelicateCoroutinesApi::class)
    @JvmField
    val d: CoroutineScope = GlobalScope
}
