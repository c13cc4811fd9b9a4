package app.call3

import java.io.File

/** A finished call recording: its file, when its first samples came and how long it is. */
data class RecordingResult(val callId: String, val file: File, val startedAt: Long, val durationMs: Long)
