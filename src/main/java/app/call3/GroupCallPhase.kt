package app.call3

/** Phase of a group call (GroupCallState.phase). */
enum class GroupCallPhase { Idle, Incoming, Connecting, Active, Ended }
