/*
 * Loads the caller's avatar for a one-to-one call, then reposts the incoming-call notification
 * under id 2 with that avatar as its large icon.
 */
package app.notification

import app.AppServices
import app.call3.CallPhase
import app.call3.CallState
import com.selletor.app.service.ConnectionService
import android.app.NotificationManager

class CallAvatarNotifier(private val ownerDelegate: CallState, private val nm: NotificationManager, private val service: ConnectionService)
{
	suspend fun run() {
		val avatarBitmap = AppServices.avatars.loadUserAvatar(
			userId = ownerDelegate.peerId,
			avatarUrl = ownerDelegate.peerAvatar
		)

		// Checked after the suspending load, so a call that ended or left Incoming meanwhile is
		// not reposted; a null avatar skips it too.
		if (avatarBitmap != null) {
			// Проверяем, что это всё ещё тот же входящий звонок
			if (AppServices.calls.callState.value.callId == ownerDelegate.callId && 
				AppServices.calls.callState.value.phase == CallPhase.Incoming) {
				val notification = NotificationHelper.buildCallNotification(service, ownerDelegate, avatarBitmap)
				nm.notify(2, notification)
			}
		}
	}
}
