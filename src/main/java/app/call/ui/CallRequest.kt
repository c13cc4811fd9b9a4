package app.call.ui

import app.data.Contact

/** A 1:1 call the user asked for: whom to call, with or without video. */
data class CallRequest(val contact: Contact, val video: Boolean)
