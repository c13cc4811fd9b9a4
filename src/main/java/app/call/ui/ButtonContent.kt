/*
 * Picks button or list-item content by an integer kind, with state typed as Any and cast inside
 * each branch. A caller must pair each kind with the matching state type, or the cast throws
 * ClassCastException during composition.
 */
package app.call.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.data.UpdateState
import app.util.AppServices
import com.selletor.app.R

class ButtonContent(
    private val kind: Int,
    private val state: Any
) {
    @Composable
    operator fun invoke(p1: Any) {
        when (kind) {
            0 -> {
                // Kind 0 expects a MutableState holding a Boolean: true shows cr_result_copied and
                // false shows cr_copy.
                val text = if ((state as MutableState<*>).value as Boolean) {
                    stringResource(R.string.cr_result_copied)
                } else {
                    stringResource(R.string.cr_copy)
                }
                Text(text)
            }
            1 -> {
                // Kinds 1 and 2 both expect a MutableState of UpdateState and take their label
                // from AppServices.buttonLabel.
                Text(AppServices.buttonLabel((state as MutableState<*>).value as UpdateState))
            }
            2 -> {
                Text(AppServices.buttonLabel((state as MutableState<*>).value as UpdateState))
            }
            else -> {
                // list item content: runs the wrapped composable
                (state as @Composable () -> Unit)()
            }
        }
    }
}
