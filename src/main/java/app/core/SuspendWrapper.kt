package app.core

import app.call.JsonConfig
import app.util.Marker
import app.call3.CallPhase

/**
 * Forwards phase and marker to JsonConfig.observe and returns its result.
 */
suspend fun suspendWrapper(phase: CallPhase, marker: Marker) = JsonConfig.observe(phase, marker)
