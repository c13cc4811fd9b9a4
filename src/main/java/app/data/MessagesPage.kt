package app.data

/** A full page (50, the size ChatApi asks for) means older messages may remain. */
val MessagesResponse.hasMore get() = messages.size >= 50
typealias ChatPayload = ChatState
