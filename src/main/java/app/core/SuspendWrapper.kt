package app.core

import app.call.JsonConfig
import app.util.Marker

/**
 * Forwards phase and marker to JsonConfig.observe and returns its result.
 */
suspend fun suspendWrapper(phase: CallPhase2, marker: Marker) = JsonConfig.observe(phase, marker)
