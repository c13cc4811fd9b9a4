package app.data

/**
 * No catch here, so any failure from sendTextMessage reaches the caller.
 */
suspend fun sendMessageJob(repository: ChatRepository, request: PendingMessage) {
    repository.sendTextMessage(request.chatId, request.text!!, request.clientId)
}
