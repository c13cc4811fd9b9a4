package app.call3

/** Phase of a one-to-one call (CallState.phase). */
enum class CallPhase { Idle, Outgoing, Incoming, Connecting, Active, Ended }
