/*
 * Draws one lazy grid cell: the tile at slotIndex is passed to participantTile at full width with
 * a 0.8 aspect ratio, so the height is 1.25 times the width. slotIndex must be inside image.
 */
package app.call.ui

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.call3.GroupTile

internal class ThemeItemContent(
    private val key: Boolean,
    private val image: List<GroupTile>
) {
    @Composable
    operator fun invoke(gridScope: LazyGridItemScope, slotIndex: Int) {
        val viewModel = image[slotIndex]
        participantTile(viewModel, key, Modifier.fillMaxWidth(1.0f).aspectRatio(0.8f))
    }
}
