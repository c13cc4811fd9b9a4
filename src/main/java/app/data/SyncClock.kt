package app.data

/** Estimates the offset between the server clock and the local clock. */
suspend fun SessionManager.syncClock() {
    val t0 = System.currentTimeMillis()
    // Any failure leaves the offset unchanged and logs nothing.
    val serverTimeMs = try {
        api.getServerTime().serverTime
    } catch (e: Throwable) {
        null
    }
    if (serverTimeMs != null) {
        // Compares server time to the midpoint of send and receive. If t0 is 1000, receipt is 1200
        // and the server says 5100, the offset is 4000.
        serverTimeOffset = serverTimeMs - (System.currentTimeMillis() + t0) / 2 // assumes symmetric latency
        EventLog.logInfo("clock", "offsetMs" to serverTimeOffset)
    }
}
