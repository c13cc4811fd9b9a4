package app.calls

typealias CallPhase = app.call3.CallPhase
