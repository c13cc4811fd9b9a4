/*
 * Draws the chat top bar's back button as a lambda that takes a raw Composer and runs its content
 * through composeWith; a tap calls onBack and ignores what it returns.
 */
package app.call.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import P.composeWith
import com.selletor.app.R

/** The chat top bar's navigation icon (ContentLayout): back. */
class BackIconContent(private val onBack: () -> Any?) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        composeWith(composer) {
            IconButton(onClick = { onBack() }) {
                // The auto-mirrored arrow flips in right-to-left layouts.
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.chat_back))
            }
        }
    }
}
