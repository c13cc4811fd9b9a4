package app.call3

/** The 1:1 call phase (CallDirection2) under the name CallManager and its coroutines use. */
typealias CallPhase = CallDirection2
