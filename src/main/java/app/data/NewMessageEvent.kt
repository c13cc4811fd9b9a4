package app.data

/** A message that may be notified, with its sender and group as known locally. */
typealias NewMessageEvent = IncomingMessage
typealias Sender = Contact
