package app.notification

import app.data.ChatRepository
import app.service.ConnectionService

class CallNotificationStart(
    private val repo: ChatRepository,
    private val conn: ConnectionService
) {
    /**
     * Suspends for as long as the flow runs, posting one notification per new message through kind
     * 0.
     */
    suspend fun run() {
        repo.newMessageFlow.collect(NotificationEmitter(conn, 0))
    }
}
