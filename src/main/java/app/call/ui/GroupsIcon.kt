package app.call.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Groups
import androidx.compose.ui.graphics.vector.ImageVector

/** The marker drawn on a group's avatar without a picture. */
fun getGroupsIcon(): ImageVector = Icons.Filled.Groups
