package app.call3

import app.data.SessionManager

/** The socket's call.* events (SessionManager.handleEvent passes them on). */
val SessionManager.events get() = callFlow
