/*
 * Draws the trailing top bar actions: a small progress spinner while the banner flag is set, then
 * an icon button enabled only for group chats. The click handler is built from all the shared
 * states and remembered, keyed on the group flag, scope, context and back callback.
 */
package app.call.ui

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.data.Contact
import kotlinx.coroutines.CoroutineScope

class TopBarContent(
    private val callbacks: CoroutineScope,
    private val showBanner: MutableState<Boolean>,
    private val titleState: MutableState<String>,
    private val subtitleState: MutableState<String>,
    private val theme: SnapshotStateList<Contact>,
    private val context: Context,
    private val onBack: (Any?) -> Unit,
    private val isGroup: Boolean,
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        if (showBanner.value) {
            // Padding is applied after size, so the 4 dp comes out of the 24 dp box, leaving the
            // spinner 20 dp wide.
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp).padding(end = 4.dp),
                strokeWidth = 2.dp,
            )
        }
        // The state objects are not keys; the handler holds them by reference, so value changes
        // reach it, but passing new state objects would not rebuild it.
        val onClick =
            remember(isGroup, callbacks, context, onBack) {
                TopBarActionClick(
                    callbacks,
                    showBanner,
                    titleState,
                    subtitleState,
                    theme,
                    context,
                    onBack,
                    isGroup,
                )
            }
        IconButton(onClick = onClick, enabled = isGroup, content = ComposableLambdas.topBarActionIcon)
    }
}
