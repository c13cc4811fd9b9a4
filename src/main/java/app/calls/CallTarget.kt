package app.calls

/** The voice recorder as the record-permission result hands it to CallUiHelpers.startVoiceRecording. */
typealias CallTarget = app.voice.VoiceRecorder
