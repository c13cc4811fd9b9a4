package app.voice

import androidx.compose.runtime.State

/** A voice recording as its bar sees it: [startedAt] (elapsedRealtime) while it records, else null. */
interface RecorderState {
    val startedAt: State<Long?>
}
