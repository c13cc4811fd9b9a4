package app.call3

/** Phase of a 1:1 call: idle, ringing out or in, active (answered), ended (the end screen). */
enum class CallPhase { Idle, Outgoing, Incoming, Active, Ended }

typealias CallPhase2 = CallPhase
typealias CallDirection2 = CallPhase
