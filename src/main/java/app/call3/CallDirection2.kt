package app.call3

/** Phase of a one-to-one call (CallState.phase). */
enum class CallDirection2 { Idle, Outgoing, Incoming, Connecting, Active, Ended }
