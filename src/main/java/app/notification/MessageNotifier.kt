/*
 * Forwards every new message from the session manager's flow to a kind 0 NotificationEmitter,
 * suspending while collection lasts.
 */
package app.notification

import app.data.SessionManager
import app.service.ConnectionService

class MessageNotifier(
    private val repo: SessionManager,
    private val conn: ConnectionService
) {
    suspend fun run() {
        repo.newMessageFlow.collect(NotificationEmitter(conn, 0))
    }
}
