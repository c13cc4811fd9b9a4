package app.call3

/**
 * An immutable snapshot whose defaults mean idle, with mic and front camera on and the speaker
 * off.
 */
data class CallState(
    @JvmField val phase: CallPhase = CallPhase.Idle,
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
) {
    companion object {
        /**
         * The copy Java callers (RtcTask) use: callId, connectedAt, micOn, camOn, speakerOn, frontCamera, endedText
         * and recording in that order; a field whose bit (its place in the constructor) is set in [mask] keeps
         * [state]'s value. The fields before connectedAt other than callId always keep it.
         */
        @JvmStatic
        fun `copy$default`(
            state: CallState, callId: String?, connectedAt: Long, micOn: Boolean, camOn: Boolean, speakerOn: Boolean,
            frontCamera: Boolean, endedText: String?, recording: Boolean, mask: Int
        ): CallState = state.copy(
            callId = if (mask and (1 shl 1) != 0) state.callId else callId,
            connectedAt = if (mask and (1 shl 8) != 0) state.connectedAt else connectedAt,
            micOn = if (mask and (1 shl 9) != 0) state.micOn else micOn,
            camOn = if (mask and (1 shl 10) != 0) state.camOn else camOn,
            speakerOn = if (mask and (1 shl 11) != 0) state.speakerOn else speakerOn,
            frontCamera = if (mask and (1 shl 12) != 0) state.frontCamera else frontCamera,
            endedText = if (mask and (1 shl 13) != 0) state.endedText else endedText,
            recording = if (mask and (1 shl 14) != 0) state.recording else recording,
        )
    }
}
