package app.call3

/** CallState's name for the one-to-one call phase. */
typealias CallPhase2 = CallDirection2
