package app.call.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/** Icons of the voice recording bar: discard before the timer, send after the hint. */
object RecordBarComposables {
    val leadingContent: @Composable () -> Unit = { Icon(Icons.Filled.Delete, contentDescription = null) }
    val trailingContent: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.Send, contentDescription = null) }
}
