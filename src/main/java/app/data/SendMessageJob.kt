/*
 * Resends a pending text message, either directly or wrapped as a coroutine-scope block.
 */
package app.data

suspend fun sendMessageJob(repository: SessionManager, request: PendingMessage) {
    // A null text throws NullPointerException before anything is sent.
    repository.sendTextMessage(request.chatId, request.text!!, request.clientId)
}

/** [sendMessageJob] as the block a resend launches. */
class SendMessageJob(private val repository: SessionManager, private val request: PendingMessage, unused: Any?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = sendMessageJob(repository, request)
}
