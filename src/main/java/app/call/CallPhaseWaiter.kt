package app.call

import app.AppServices
import app.call3.CallPhase
import kotlinx.coroutines.flow.first

/** Waits on the one-to-one call's state (app.core.suspendWrapper). */
object CallPhaseWaiter {
    /** Suspends until the one-to-one call is in [phase], then gives back [marker]. */
    suspend fun observe(phase: CallPhase, marker: Any?): Any? {
        AppServices.calls.callState.first { it.phase == phase }
        return marker
    }
}
