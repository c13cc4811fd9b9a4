package app.data

/**
 * Holds a file id together with an unparsed JSON string.
 */
class FileMeta(
    val fileId: Long,
    val json: String,
)
