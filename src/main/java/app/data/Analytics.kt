package app.data

/** The event log under the names its callers use. */
typealias Analytics = EventLog
