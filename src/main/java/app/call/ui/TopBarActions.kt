package app.call.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.Icon
import androidx.compose.ui.res.stringResource
import com.selletor.app.R

/**
 * When showActions is true, adds two call buttons to the row, audio first and then video. When it
 * is false, nothing is added.
 */
@Composable
fun RowScope.TopBarActions(
    showActions: Boolean,
    onDelete: (Int) -> Unit
) {
    if (showActions) {
        // Both buttons report through onDelete with an index: the audio-call button passes 0 and
        // the video-call button passes 1.
        IconButton(
            onClick = { onDelete(0) },
            content = { Icon(Icons.Filled.Call, contentDescription = stringResource(R.string.chat_call_audio)) }
        )
        IconButton(onClick = { onDelete(1) }, content = { Icon(Icons.Filled.Videocam, contentDescription = stringResource(R.string.chat_call_video)) })
    }
}
