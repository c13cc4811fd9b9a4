package app.data

/**
 * A message that exists only locally while it is being sent.
 */
data class PendingMessage(
    val clientId: String,
    val chatId: Int,
    val text: String?,
    val fileName: String?,
    /** Path of the voice file, when this is a voice note. */
    val voicePath: String? = null,
    /** Voice duration in ms; null for non-voice. */
    val voiceMs: Long? = null,
    /** Set when sending failed. */
    val failed: Boolean = false,
    val error: String? = null,
)
