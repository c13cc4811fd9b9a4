/*
 * Uploads a pending voice recording by its file path, directly or as a resend block.
 */
package app.data

import java.io.File

suspend fun uploadFileJob(repository: SessionManager, request: PendingMessage) {
    // A null voicePath throws NullPointerException; the file's existence is not checked here.
    val file = File(request.voicePath!!)
    // A missing duration is sent as 0 ms.
    val durationMs = request.voiceMs ?: 0L
    repository.uploadAudio(
        chatId = request.chatId,
        file = file,
        durationMs = durationMs,
        clientId = request.clientId
    )
}

/** [uploadFileJob] as the block a resend launches. */
class UploadFileJob(private val repository: SessionManager, private val request: PendingMessage, unused: Any?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = uploadFileJob(repository, request)
}
