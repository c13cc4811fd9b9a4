package D2

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** kotlinx.coroutines.scheduling.DefaultIoScheduler under its obfuscated name: `e` is Dispatchers.IO. */
object d_2 {
    @JvmField
    val e: CoroutineDispatcher = Dispatchers.IO
}
