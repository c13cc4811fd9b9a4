package app.call.ui

import app.data.Contact

/** A contact in a picker list; a tap hands its id on (Http2ReaderTask kind 1). */
class ContactEntry(@JvmField val contact: Contact)
