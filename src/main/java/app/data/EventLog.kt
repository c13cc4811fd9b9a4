package app.data

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.io.File
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.concurrent.Executors
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Holds shared state: the event buffer and sequence counter are guarded by lock, and file writes
 * run on a single writer thread.
 */
object EventLog {

    var appContext: Context? = null

    /** JSONL file the buffered events are written to; null disables writing. */
    @Volatile var logFile: File? = null

    /** Describes a network's transport / capabilities as an event data map. */
    fun describeCapabilities(capabilities: NetworkCapabilities): Map<String, Any?> {
        // The first match wins, so a VPN over Wi-Fi reports "wifi" here and sets the separate
        // "vpn" flag.
        val iface = when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "vpn"
            else -> "other"
        }
        return mapOf(
            "net" to iface,
            "validated" to capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED),
            "metered" to !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED),
            "vpn" to capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN),
        )
    }

    /** Sequence number of the newest event in the last snapshot written to the file. */
    private var lastSeq: Long = 0

    private val lock = Any()
    private val buffer = ArrayDeque<LogEntry>()
    private var nextSeq: Long = 1
    private val writer = Executors.newSingleThreadExecutor(DiagThreadFactory())

    val gate = kotlinx.coroutines.sync.Mutex()

    /** Logs an info-level event with its data. */
    fun logInfo(event: String, vararg data: Pair<String, Any?>) = append("info", event, data)

    /** Builds the event's JSON line and buffers it; trims the buffer when it grows too large. */
    private fun append(level: String, event: String, data: Array<out Pair<String, Any?>>) {
        val line = buildJsonObject {
            put("t", OffsetDateTime.now().truncatedTo(ChronoUnit.MILLIS).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME))
            put("level", level)
            put("event", event)
            put("data", buildJsonObject {
                for ((k, v) in data) put(k, toJsonValue(v))
            })
        }.toString()
        var flush = false
        synchronized(lock) {
            // Numbers are given out under the lock, so they rise in buffer order.
            buffer.addLast(LogEntry(nextSeq++, line))
            // Past 2000 entries the oldest are dropped down to 1800. At 2001 entries, 201 are
            // removed.
            if (buffer.size > MAX_BUFFER) {
                while (buffer.size > MAX_BUFFER - KEEP_ON_DROP) buffer.removeFirst()
                flush = true
            }
        }
        // The file is written only after a trim, on the writer thread, so flushes never overlap.
        writer.execute { if (flush) flushToFile() }
    }

    /** Current network state as event data. */
    fun currentNetwork(): Map<String, Any?> {
        val cm = appContext?.getSystemService(ConnectivityManager::class.java)
            ?: return mapOf("net" to "unknown")
        // No active network gives "none". A missing context or missing capabilities gives
        // "unknown".
        val network = cm.activeNetwork ?: return mapOf("net" to "none")
        val caps = cm.getNetworkCapabilities(network) ?: return mapOf("net" to "unknown")
        return describeCapabilities(caps)
    }

    /** Writes the buffered lines to [logFile] through a temp file that then replaces it. */
    fun flushToFile() {
        val file = logFile ?: return
        // Copies the buffer under the lock, then writes outside it. The file always holds the
        // whole current buffer, not an append.
        val entries = synchronized(lock) { buffer.toList() }
        val lines = entries.map { it.line }
        entries.lastOrNull()?.let { lastSeq = it.seq }
        // I/O failures are swallowed, so logging never throws to the caller.
        runCatching {
            val tmp = File(file.parentFile, file.name + ".tmp")
            // An empty buffer leaves an empty file.
            tmp.writeText(if (lines.isEmpty()) "" else lines.joinToString("\n", postfix = "\n"))
            if (!tmp.renameTo(file)) {
                // Remove the existing file that blocked the rename, then retry.
                file.delete()
                tmp.renameTo(file)
            }
        }
    }

    /**
     * Converts an event value to JSON. Maps and lists nest, map keys stringify;
     * anything else becomes its toString, cut to [TEXT_LIMIT] characters.
     */
    private fun toJsonValue(value: Any?): JsonElement {
        return when (value) {
            null -> JsonNull
            is JsonElement -> value
            is Boolean -> JsonPrimitive(value)
            is Number -> JsonPrimitive(value)
            is Map<*, *> -> JsonObject(value.entries.associate { (k, v) -> "$k" to toJsonValue(v) })
            is List<*> -> JsonArray(value.map { toJsonValue(it) })
            else -> JsonPrimitive(value.toString().take(TEXT_LIMIT))
        }
    }

    /** An event at [level] ("info", "warn", …); the other names callers use follow. */
    fun log(level: String, event: String, vararg data: Pair<String, Any?>) = append(level, event, data)
    fun logEvent(level: String, event: String, vararg data: Pair<String, Any?>) = append(level, event, data)
    fun log(event: String, vararg data: Pair<String, Any?>) = append("info", event, data)
    fun info(event: String, vararg data: Pair<String, Any?>) = append("info", event, data)
    fun event(event: String, vararg data: Pair<String, Any?>) = append("info", event, data)
    fun record(event: String, vararg data: Pair<String, Any?>) = append("info", event, data)
    fun networkInfo() = currentNetwork()

    /** App version, device and network, sent with connection events and manual reports. */
    fun baseFields(): Map<String, Any?> =
        mapOf("app" to "0.6.1", "sdk" to android.os.Build.VERSION.SDK_INT, "device" to "${android.os.Build.MANUFACTURER} ${android.os.Build.MODEL}") + currentNetwork()
    fun diagnostics() = baseFields()
    fun dbgFlush() = flushToFile()

    /** The buffered lines, oldest first. */
    fun lines(): List<String> = synchronized(lock) { buffer.map { it.line } }

    private const val MAX_BUFFER = 2000
    private const val KEEP_ON_DROP = 200
    private const val TEXT_LIMIT = 500
}
