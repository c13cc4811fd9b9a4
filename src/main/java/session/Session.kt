package session

import app.AppServices
import app.data.ChatRepository

/** The signed-in session's repository. */
object Session {
    val repo: ChatRepository get() = AppServices.repo
}
