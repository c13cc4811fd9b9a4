package app.call3

import app.data.ChatRepository

/** The socket's call.* events (ChatRepository.handleEvent passes them on). */
val ChatRepository.events get() = callFlow
