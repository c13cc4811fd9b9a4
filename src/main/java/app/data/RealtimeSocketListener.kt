/*
 * Turns OkHttp WebSocket callbacks into updates on the owning WebSocketClient. On open it clears
 * the owner's reconnect count, stamps lastMessageAt and marks the state Connected. Each text frame
 * that parses as a JSON object goes to the owner's events. Failures and normal closes both end in
 * owner.onClosed with a code. The timings are measured from the owner's connectStartedAt. This
 * listener reads a nonzero lastMessageAt as meaning the socket had opened.
 */
package app.data

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.jsonObject
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

internal class RealtimeSocketListener(
    private val owner: WebSocketClient,
    private val host: String,
) : WebSocketListener() {

    override fun onOpen(webSocket: WebSocket, response: Response) {
        val o = owner
        o.reconnectAttempts = 0
        val now = System.currentTimeMillis()
        o.lastMessageAt = now
        val tookMs = now - o.connectStartedAt
        Analytics.logInfo(
            "ws.open",
            "host" to host,
            "ms" to tookMs,
        )
        o.mutableState.value = ConnectionState.Connected
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        // Frames that are not valid JSON, or are JSON but not an object, such as an array, are
        // dropped without logging.
        val ev = runCatching { json.parseToJsonElement(text).jsonObject }.getOrNull() ?: return
        owner.events.tryEmit(ev)
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        // Answering the peer's close with the same code and reason completes the close handshake,
        // after which onClosed runs.
        webSocket.close(code, reason)
    }

    // Both onFailure and onClosed funnel through the same close handler.
    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        Log.w("Realtime", "ws failure: ${t.message}")
        val o = owner
        val now = System.currentTimeMillis()
        // If the socket had opened, "ms" counts from lastMessageAt, otherwise from the connect
        // start.
        Analytics.log(
            "warn", "ws.failure",
            "error" to t.javaClass.simpleName,
            "message" to t.message,
            "cause" to t.cause?.let { "${it.javaClass.simpleName}: ${it.message}" },
            "httpStatus" to response?.code,
            "opened" to (o.lastMessageAt > 0),
            "ms" to (now - if (o.lastMessageAt > 0) o.lastMessageAt else o.connectStartedAt),
            "host" to host,
            "net" to Analytics.currentNetwork(),
        )
        // Only when the socket never opened and no HTTP response came back
        if (o.lastMessageAt == 0L && response == null) {
            // The probe runs on IO in the owner's scope and is not awaited, so the close handling
            // below proceeds at once.
            o.scope.launch(Dispatchers.IO, block = dnsProbe(host))
        }
        // A failure without an HTTP response reaches onClosed with code 0.
        o.onClosed(webSocket, response?.code ?: 0)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        val o = owner
        Analytics.logInfo(
            "ws.close",
            "code" to code,
            "reason" to reason.take(200),
            // How long the connection was open before closing
            "durationMs" to if (o.lastMessageAt > 0) {
                System.currentTimeMillis() - o.lastMessageAt
            } else null,
        )
        o.onClosed(webSocket, code)
    }
}
