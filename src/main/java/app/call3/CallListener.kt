package app.call3

/** What InitCoroutine is handed: the finished recording of a call. */
typealias CallListener = RecordingResult
