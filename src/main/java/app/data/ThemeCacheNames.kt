package app.data

/** ThemeCache and its collector under the names the load lambdas (TranscriptLoadLambda, RecordingLoadLambda) use. */
typealias TranscriptStore = ThemeCache
typealias StoreCollector = StateFlowCollector

/** The repository the cache follows ([ThemeCache.follow] sets it before its collectors start). */
val ThemeCache.repository: SessionManager get() = store!!

/** The current user, which StateFlowCollector kind 0 handles. */
val SessionManager.updates get() = meStateRef

/** The socket, whose connection state StateFlowCollector kind 1 handles. */
val SessionManager.tracker get() = socket
val WebSocketClient.updates get() = state
