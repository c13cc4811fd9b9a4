/*
 * Combines socket state, one-to-one call state and group call state into a Triple whenever any of
 * them changes, and hands each Triple to a NotificationEmitter built with the service and 1.
 */
package app.notification

import app.AppServices
import app.data.SessionManager
import com.selletor.app.service.ConnectionService
import kotlinx.coroutines.flow.combine

class ServiceNotifier(private val repo: SessionManager, private val service: ConnectionService) {

	suspend fun run() {
		// Объединяем три источника
		val networkState = repo.socket.state
		val oneToOneCall = AppServices.calls.callState
		val groupCall = AppServices.groupCalls.uiState

		// Пересчитываем каждый раз, когда изменяется любой источник
		combine(networkState, oneToOneCall, groupCall) { net, call, group ->
			Triple(net, call, group)
		}
			.collect(NotificationEmitter(service, 1))
	}
}
