package app.data

/**
 * After loading the current user, focuses the message's chat when it came from the expected sender,
 * no call is active, the chat is not known yet and the message is not a system message.
 */
private suspend fun SessionManager.checkActiveCall(request: Message, expected: Int?) {
    // Awaited before the checks below run.
    loadCurrentUser()
    // The expected != null check stops a null sender matching null.
    if (request.senderId == expected && expected != null && callState.value == null &&
        findDialogByChatId(request.chatId) == null && !hasChat(request.chatId) && request.kind != "system"
    ) {
        focusedChatId = request.chatId
    }
}
