package app.data

/** The repository as most callers name it. */
typealias SessionManager = ChatRepository
