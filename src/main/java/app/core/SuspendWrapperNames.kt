package app.core

/** The one-to-one call's phase, as suspendWrapper names it. */
typealias CallPhase2 = app.call3.CallPhase2
