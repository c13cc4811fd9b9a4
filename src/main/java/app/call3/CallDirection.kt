package app.call3

/** Phase of a group call (GroupCallState.phase). */
enum class CallDirection { Idle, Incoming, Connecting, Active, Ended }
