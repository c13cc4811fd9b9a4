package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.outlined.Call
import androidx.compose.ui.graphics.vector.ImageVector

/** The app's call icons: the phone of an audio call entry, filled for the banner of a running call. */
object AppIcons {
    fun call(): ImageVector = Icons.Outlined.Call
    fun filledIcon(): ImageVector = Icons.Filled.Call
}
