package app.data

/**
 * One buffered EventLog line with its sequence number.
 */
class LogEntry(
    val seq: Long,
    val line: String,
)
