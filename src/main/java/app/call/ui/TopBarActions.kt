package app.call.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * Both buttons go through onDelete: 0 for the primary action, 1 for the secondary. Nothing is
 * shown when showActions is false.
 */
@Composable
fun RowScope.TopBarActions(
    showActions: Boolean,
    onDelete: (Int) -> Unit
) {
    if (showActions) {
        IconButton(
            onClick = { onDelete(0) },
            content = GroupComposables.primaryActionIcon
        )
        IconButton(onClick = { onDelete(1) }, content = GroupComposables.secondaryActionIcon)
    }
}
