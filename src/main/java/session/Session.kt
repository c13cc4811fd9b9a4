package session

import app.AppServices
import app.data.SessionManager

/** The signed-in session's repository. */
object Session {
    val repo: SessionManager get() = AppServices.repo
}
