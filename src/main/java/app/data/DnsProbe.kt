package app.data

import kotlinx.coroutines.CoroutineScope
import java.net.InetAddress

/**
 * Resolves [host] and logs the lookup time and up to four addresses,
 * or the failure as a warning.
 */
fun dnsProbe(host: String): suspend CoroutineScope.() -> Unit = {
    val start = System.nanoTime()
    try {
        val addrs = InetAddress.getAllByName(host)
        // Nanoseconds are divided down to whole milliseconds, so 2,500,000 ns logs as 2.
        EventLog.event(
            "dns",
            "host" to host,
            "ms" to (System.nanoTime() - start) / 1000000,
            "addrs" to addrs.take(4).map { it.hostAddress },
        )
    } catch (e: Exception) {
        // Only the exception class name and message are logged; the probe never rethrows.
        EventLog.log(
            "warn",
            "dns",
            "host" to host,
            "ms" to (System.nanoTime() - start) / 1000000,
            "error" to e.javaClass.simpleName,
            "message" to e.message,
        )
    }
}
