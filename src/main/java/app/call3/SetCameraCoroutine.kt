/*
 * Toggles the local LiveKit camera, logging any failure, then refreshes the participant list.
 */
package app.call3

import app.data.Analytics
import io.livekit.android.room.Room
import kotlinx.coroutines.flow.update

internal suspend fun GroupCallManager.setCamera(
    room: Room,
    enabled: Boolean,
) {
    val camera = runCatching { room.localParticipant.setCameraEnabled(enabled) }
    camera.exceptionOrNull()?.let {
        Analytics.logEvent("warn", "groupcall.camera_failed", "error" to it.javaClass.simpleName)
    }
    // A failed enable forces camOn back to false; a failed disable leaves the state as it is.
    if (camera.isFailure && enabled) {
        state.update { it.copy(camOn = false) }
    }
    updateParticipants()
}
