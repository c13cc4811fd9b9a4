package app.data

import kotlinx.coroutines.delay

// Waits, then reconnects if auto-reconnect is on and no session is open.
internal class TimeoutCheck(
    private val delayMs: Long,
    private val owner: WebSocketClient,
) {
    suspend fun run() {
        delay(delayMs)
        // Checked after the delay, so a session opened meanwhile or auto-reconnect turned off
        // cancels the reconnect.
        if (owner.autoReconnect && owner.session == null) {
            owner.connect()
        }
    }
}
