/*
 * Toggles the local LiveKit microphone, logging any failure, then refreshes the participants.
 */
package app.call3

import app.data.Analytics
import io.livekit.android.room.Room

internal suspend fun GroupCallManager.setMic(
    room: Room,
    enabled: Boolean,
) {
    val mic = runCatching { room.localParticipant.setMicrophoneEnabled(enabled) }
    mic.exceptionOrNull()?.let {
        Analytics.logEvent("warn", "groupcall.mic_failed", "error" to it.javaClass.simpleName)
    }
    // Unlike setCamera, no state field is reset when the toggle fails.
    updateParticipants()
}
