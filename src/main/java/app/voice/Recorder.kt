package app.voice

/** The repository as the chat screen's lifecycle observer sees it: [active] while the app is in the foreground. */
typealias Recorder = app.data.SessionManager
