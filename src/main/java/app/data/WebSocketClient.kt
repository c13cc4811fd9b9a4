/*
 * Owns one realtime WebSocket session: connect builds a ws or wss URL from the settings base URL
 * and stored token and opens it with a RealtimeSocketListener. onClosed handles a closed session,
 * either stopping reconnection on revocation or scheduling connect again after a backoff delay.
 * Status is published through state, server messages through events.
 */
package app.data

import app.api.ChatApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import okhttp3.Request
import okhttp3.WebSocket
import kotlinx.serialization.json.JsonObject

/**
 * WebSocket к серверу: состояние соединения, события и переподключение с бэкоффом 1 с → 30 с.
 * Закрытие с кодом 401/4001 означает отозванный токен — переподключение выключается.
 */
class WebSocketClient(
    private val app: ChatApi,
    val scope: CoroutineScope,
) {
    var session: WebSocket? = null
    var autoReconnect = false
    var reconnectAttempts = 0
    var reconnectJob: Job? = null
    /** Сессия закрыта с кодом 401/4001 — токен отозван. */
    var onRevoked: (() -> Unit)? = null
    var connectStartedAt = 0L
    var lastMessageAt = 0L

    private val _state = MutableStateFlow<ConnectionState>(ConnectionState.Disconnected)
    val state: MutableStateFlow<ConnectionState> = _state
    val mutableState get() = _state

    /** События сервера; буфер на 256 событий. */
    private val _events = MutableSharedFlow<JsonObject>(extraBufferCapacity = 256)
    val events: MutableSharedFlow<JsonObject> = _events

    /** Закрытие текущей сессии: либо отзыв токена, либо переподключение с бэкоффом. */
    internal fun onClosed(socket: WebSocket, code: Int) {
        // Ignores callbacks from a superseded socket, so a late close of an old session cannot
        // clear the current one or schedule extra reconnects.
        if (socket !== session) return
        session = null
        _state.value = ConnectionState.Disconnected
        if (code == 401 || code == 4001) {
            EventLog.log("warn", "ws.revoked", "code" to code)
            autoReconnect = false
            onRevoked?.invoke()
        } else if (autoReconnect) {
            // The delay doubles per attempt and stops growing after five: attempt 0 waits 1000 ms,
            // attempt 3 waits 8000 ms, and 5 or more gives 32000, capped to 30000.
            val delayMs = (1000L shl minOf(reconnectAttempts, 5)).coerceAtMost(30_000L)
            reconnectAttempts++
            EventLog.event("ws.reconnect", "delayMs" to delayMs, "attempt" to reconnectAttempts + 1)
            reconnectJob = scope.launch {
                delay(delayMs)
                connect()
            }
        }
    }

    fun connect() {
        _state.value = ConnectionState.Connecting
        val settings = app.settings
        val ws = settings.baseUrl.replace("https://", "wss://").replace("http://", "ws://") +
            "/api/ws?token=${settings.prefs.getString("token", null)}&client=android/0.6.1"
        val request = Request.Builder().url(ws).build()
        val host = request.url.host
        connectStartedAt = System.currentTimeMillis()
        lastMessageAt = 0L
        val fields = mapOf("host" to host, "attempt" to reconnectAttempts + 1) + EventLog.baseFields()
        EventLog.event("ws.connect", *fields.toList().toTypedArray())
        session = app.client.newWebSocket(request, RealtimeSocketListener(this, host))
    }

    /** Немедленное переподключение, если авто-переподключение включено и соединения нет. */
    fun reconnectNow() {
        // Does nothing while connecting or connected, or after revocation has turned
        // auto-reconnect off.
        if (!autoReconnect || _state.value != ConnectionState.Disconnected) return
        EventLog.event("ws.kick")
        // Cancels any pending backoff connect and resets the counter so the next failure starts
        // again at one second.
        reconnectJob?.cancel()
        reconnectAttempts = 0
        connect()
    }
}
