/*
 * Feeds every socket event into a CallSignalCollector, suspending while collecting.
 */
package app.data

import app.call.CallSignalCollector

class SocketEventsJob(
    private val model: SessionManager
) {
    suspend fun run() {
        model.socket.events.collect(CallSignalCollector(3, model))
    }
}
