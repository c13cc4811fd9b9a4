/*
 * Loads a group's avatar and, while the same group call is still Incoming, reposts its
 * notification under id 2 with the avatar.
 */
package app.notification

import app.AppServices
import app.call3.GroupCallPhase
import app.call3.GroupCallState
import app.data.Group
import com.selletor.app.service.ConnectionService
import android.app.NotificationManager

class GroupCallAvatarNotifier(
	private val ownerDelegate: Group,
	private val avatarId: Long,
	private val groupState: GroupCallState,
	private val mainActivityReference: NotificationManager,
	private val ConnectionService: ConnectionService
) {

	suspend fun run() {
		val avatarBitmap = AppServices.avatars.loadGroupAvatar(
			ownerDelegate.id,
			avatarId,
		)
		// Read after the suspending load, so the checks and the notification use the state as it
		// is now, not the constructor's copy.
		val currentState = AppServices.groupCalls.uiState.value

		if (avatarBitmap != null && currentState.callId == groupState.callId) {
			if (currentState.phase == GroupCallPhase.Incoming) {
				val notification = NotificationHelper.buildGroupCallNotification(
					ConnectionService,
					currentState,
					avatarBitmap
				)
				mainActivityReference.notify(2, notification)
			}
		}
	}
}
