package app.call

typealias CallPhase2 = app.call3.CallPhase
