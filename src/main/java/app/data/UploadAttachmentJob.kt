/*
 * Uploads content at a URI to a chat and passes the returned message to the session manager.
 */
package app.data

import android.content.ContentResolver
import android.net.Uri

suspend fun uploadAttachmentJob(
    repository: SessionManager,
    chatId: Int,
    resolver: ContentResolver,
    uri: Uri,
    kind: String,
    mimeType: String,
    durationMs: Long,
    clientId: String,
) {
    try {
        val response = repository.api.uploadFile(
            chatId = chatId,
            cr = resolver,
            uri = uri,
            name = kind,
            mime = mimeType,
            size = durationMs,
            clientId = clientId
        )
        // Reached only if the upload returns without throwing.
        repository.onNewMessage(response.message)
    } catch (e: Exception) {
        // Failures go to reportError with the chat and client id instead of propagating from here.
        repository.reportError(chatId, clientId, e)
    }
}
