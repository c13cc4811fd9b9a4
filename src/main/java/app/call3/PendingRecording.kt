package app.call3

/** The staged recording (app.data.PendingRecording) under the name the group-call files use. */
typealias PendingRecording = app.data.PendingRecording
