/*
 * Hands every signaling event to a kind-2 CallSignalCollector and never returns normally.
 */
package app.call3

import app.call.CallSignalCollector

internal suspend fun connectSuspend(m: CallManager): Nothing =
    m.signalingClient.events.collect(CallSignalCollector(2, m))
