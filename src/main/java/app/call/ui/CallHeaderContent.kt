/*
 * Renders a call entry's header: a tinted icon beside the display name, a line with the message
 * time and optionally the call length, then a status row for the call. A null call keeps the icon,
 * name and time but drops the video marker, duration and status row.
 */
package app.call.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.data.CallInfo
import app.data.Message

@Composable
fun CallHeaderContent(
    call: CallInfo?,
    icon: ImageVector,
    tint: Color,
    displayName: String,
    peer: Message,
    showExtra: Boolean,
) {
    Column(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 9.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // contentDescription is null, so accessibility services do not announce the icon.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = tint,
            )
            Spacer(modifier = Modifier.width(8.dp))
            Column {
                Text(
                    text =
                        "${if (call?.video == true) "📹 " else ""}$displayName",
                    fontWeight = FontWeight.Medium,
                )
                Text(
                    text =
                        formatTime(peer.createdAt) +
                            if (showExtra && call?.duration !=
                                null
                            ) {
                                " · ${formatDuration(call.duration)}"
                            } else {
                                ""
                            },
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
        // Skipped when call is null.
        call?.let { VoiceMessageStatus(it) }
    }
}
