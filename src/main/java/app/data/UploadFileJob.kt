package app.data

import java.io.File

suspend fun uploadFileJob(repository: ChatRepository, request: PendingMessage) {
    val file = File(request.voicePath!!)
    // A missing voice duration is sent as 0 ms instead of failing.
    val durationMs = request.voiceMs ?: 0L
    repository.uploadAudio(
        chatId = request.chatId,
        file = file,
        durationMs = durationMs,
        clientId = request.clientId
    )
}
