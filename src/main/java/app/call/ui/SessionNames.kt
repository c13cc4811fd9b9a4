package app.call.ui

import app.api.ChatApi
import app.data.SessionManager

/** The repository's API client, as the server sheet's check names it. */
val SessionManager.client: ChatApi get() = api
