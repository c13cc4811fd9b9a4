package app.call.ui

/** The voice recorder as ElapsedWatcher reads it (startedAt). */
typealias SessionTracker = app.voice.RecorderState
