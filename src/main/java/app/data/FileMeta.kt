package app.data

/**
 * Holds a file id together with an unparsed JSON string.
 */
class FileMeta(
    val fileId: Long,
    val json: String,
) {
    // EventLog keeps its buffered lines as FileMeta(seq, line).
    val seq get() = fileId
    val line get() = json
}
