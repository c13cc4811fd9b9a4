/*
 * Supplies the video-call icon and a composable that shows a call entry's recording and transcript
 * status. The transcript is fetched on demand: tapping the button sets loading, which restarts the
 * effect so CallLoader receives the segment holder and both flags, and the segments render once
 * loaded is true.
 */
package app.calls

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.call.ui.CallLoader
import app.data.CallInfo
import app.data.CallTranscriptSegment
import com.selletor.app.R

/** The icon of a video call entry. */
object CallIcons {
    fun video(): ImageVector = Icons.Filled.Videocam
}

/**
 * A call entry's recording and transcript status. A finished transcript opens on tap: CallLoader fetches it
 * (GET /api/calls/{id}/transcript) and its segments show under the entry as "name: text".
 */
@Composable
fun CallDetails(call: CallInfo) {
    val transcript = call.transcript
    val status = transcript?.status ?: "off"
    // A null transcript counts as "off", so an unrecorded call without a transcript renders
    // nothing.
    if (!call.recording && status == "off") return
    val context = LocalContext.current
    // Each state is keyed on call.id, so a row reused for another call starts unloaded.
    val segments = remember(call.id) { mutableStateOf<Any>(emptyList<CallTranscriptSegment>()) }
    val loaded = remember(call.id) { mutableStateOf(false) }
    val loading = remember(call.id) { mutableStateOf(false) }
    // The effect restarts when loading changes and calls CallLoader only while loading is true.
    LaunchedEffect(call.id, loading.value) {
        if (loading.value) CallLoader(call, context, segments, loaded, loading)
    }
    Column(Modifier.padding(top = 4.dp)) {
        // Example: a recorded call with status "failed" gives two parts joined by a dot; status
        // "done" or "off" adds no status text.
        val line = listOfNotNull(
            if (call.recording) stringResource(R.string.call_recorded) else null,
            when (status) {
                "done" -> null
                "off" -> null
                "failed" -> stringResource(R.string.call_transcript_failed)
                else -> stringResource(R.string.call_transcript_pending)
            }
        )
        if (line.isNotEmpty()) {
            Text(line.joinToString(" · "), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        if (status == "done") {
            when {
                loaded.value -> {
                    // segments is held as Any, so it is cast back to the segment list before
                    // rendering.
                    @Suppress("UNCHECKED_CAST")
                    (segments.value as List<CallTranscriptSegment>).forEach { s ->
                        Text("${s.name}: ${s.text}", style = MaterialTheme.typography.bodySmall)
                    }
                }
                // After the tap and before loading finishes, a spinner takes the button's place.
                loading.value -> CircularProgressIndicator(Modifier.padding(4.dp))
                else -> TextButton(onClick = { loading.value = true }) { Text(stringResource(R.string.call_transcript)) }
            }
        }
    }
}
