package app.data

/** Reports the given message as read in the group. */
private suspend fun SessionManager.markPollRead(groupId: Int, request: Message) {
    // Only the message id is sent; other request fields are ignored.
    api.markRead(groupId, request.id)
}
