package app.core

import app.call.CallPhaseWaiter

/**
 * Forwards phase and marker to CallPhaseWaiter.observe and returns its result.
 */
suspend fun suspendWrapper(phase: CallPhase2, marker: Marker) = CallPhaseWaiter.observe(phase, marker)
