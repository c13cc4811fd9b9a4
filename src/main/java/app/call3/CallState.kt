package app.call3

/**
 * An immutable snapshot whose defaults mean idle, with mic and front camera on and the speaker
 * off.
 */
data class CallState(
    @JvmField val phase: CallPhase2 = CallPhase2.Idle,
    val callId: String? = null,
    val peerId: Int = 0,
    val peerName: String = "",
    val peerAvatar: Long? = null,
    val video: Boolean = false,
    val ringing: Boolean = false,
    val connected: Boolean = false,
    val connectedAt: Long = 0L,
    val micOn: Boolean = true,
    val camOn: Boolean = true,
    val speakerOn: Boolean = false,
    val frontCamera: Boolean = true,
    val endedText: String? = null,
    val recording: Boolean = false,
)
