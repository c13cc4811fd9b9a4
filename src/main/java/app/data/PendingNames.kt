package app.data

import app.AppServices
import app.call3.CallState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** A queued upload is a pending entry: (clientId, chatId, text, fileName, voicePath, voiceMs). */
typealias UploadRequest = PendingMessage

/** The pending entry by the names AddContactUpdate gives: content is its text, attachmentToken its file's name. */
fun PendingMessage(clientId: String, content: String?, attachmentToken: String?, chatId: Int) =
    PendingMessage(clientId, chatId, content, attachmentToken)

/** The current user is reloaded with the rest of the account (refreshAll keeps the cached user on failure). */
suspend fun SessionManager.loadCurrentUser() = refreshAll()

/** A direct chat is found through its contact. */
fun SessionManager.findDialogByChatId(chatId: Int) = findContactByChatId(chatId)

/** The 1:1 call in progress; null while no call is active. */
val SessionManager.callState: StateFlow<CallState?>
    get() = MutableStateFlow(AppServices.calls.callState.value.takeIf { AppServices.calls.isCallActive() })
