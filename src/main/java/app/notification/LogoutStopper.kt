package app.notification

import app.data.SessionManager
import com.selletor.app.service.ConnectionService

class LogoutStopper(private val repo: SessionManager, private val service: ConnectionService) {

	/**
	 * Uses the same emitter as ServiceNotifier, but passes 2 instead of 1.
	 */
	suspend fun run() {
		// Поток не завершается: события собираются до отмены корутины
		repo.logoutFlowRef.collect(NotificationEmitter(service, 2))
	}
}
