/*
 * Sends the payload as a text message tagged with the client id.
 */
package app.data

suspend fun submitPairJob(
    repository: SessionManager,
    chatId: Int,
    clientId: String,
    payload: String,
) {
    repository.sendTextMessage(chatId, payload, clientId)
}
