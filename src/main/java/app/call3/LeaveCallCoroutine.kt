package app.call3

/**
 * Never throws to the caller, whether or not the leave succeeded.
 */
internal suspend fun GroupCallManager.leaveLiveKitCall(callId: String) {
    // Best-effort leave; failures are ignored.
    try { contacts.api.leaveCall(callId) } catch (_: Throwable) {}
}
