package app.core

import app.call.CallPhaseWaiter
import app.util.Marker
import app.call3.CallPhase

/**
 * Forwards phase and marker to CallPhaseWaiter.observe and returns its result.
 */
suspend fun suspendWrapper(phase: CallPhase, marker: Marker) = CallPhaseWaiter.observe(phase, marker)
