/*
 * Renders one of three composable bodies chosen by caseIndex, with owner and state cast to
 * whatever that case expects. Case 0 draws an end-aligned confirm button for a selection list.
 * Case 1 wraps that same case 0 content in a remembered composable lambda passed to a1_2.a. Every
 * other index draws an update card for an AndroidVersion backed by a MutableState of UpdateState.
 * A mismatched owner or state for the chosen case fails with a ClassCastException.
 */
package app.call.ui

import M.L0_2
import M.a1_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import P.composeWith
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.io.AppServices
import app.update.UpdateActions
import app.data.AndroidVersion
import app.data.UpdateState
import androidx.compose.ui.text.font.FontWeight

class PageContentLambda(
    val owner: Any?,
    val caseIndex: Int,
    val state: Any?
) : Function2<Composer, Int, Unit> {
    override fun invoke(`$composer`: Composer, `$changed`: Int) = composeWith(`$composer`) {
        when (caseIndex) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val onConfirm = owner as (SnapshotStateList<Any?>) -> Unit
                @Suppress("UNCHECKED_CAST")
                val selected = state as SnapshotStateList<Any?>
                Row(
                    x.c_2.f(Modifier.fillMaxWidth()).padding(12.dp),
                    horizontalArrangement = Arrangement.End,
                ) {
                    // Keyed on onConfirm, so the click handler is rebuilt only when the callback
                    // changes. It reads selected at click time, so later additions are included.
                    val onClick = remember(onConfirm) { { onConfirm(selected) } }
                    // The button is only enabled while something is selected.
                    L0_2.b(onClick, null, selected.isNotEmpty(), null, null, null, null, null, ButtonContents.confirm)
                }
            }

            1 -> a1_2.a(
                null, null, 0L, 0L, 2, 0.0f,
                rememberComposableLambda(-149843777, true, PageContentLambda(owner, 0, state))
            )

            else -> {
                val d = owner as AndroidVersion
                @Suppress("UNCHECKED_CAST")
                val e = state as MutableState<UpdateState>
                Column(Modifier.padding(horizontal = 16.dp, vertical = 10.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(AppServices.updateIcon(), contentDescription = null, tint = MaterialTheme.colorScheme.primary)
                        Spacer(Modifier.width(12.dp))
                        // weight(1f) gives the text column the remaining row width, which pushes
                        // the button to the end.
                        Column(Modifier.weight(1f)) {
                            Text(stringResource(2131362079, d.versionName), fontWeight = FontWeight.Medium)
                            // An error message replaces the usual subtitle and also switches its
                            // colour to the error colour.
                            val subtitle = e.value.error ?: stringResource(2131362081, "0.6.1")
                            Text(
                                text = subtitle,
                                style = MaterialTheme.typography.bodySmall,
                                color = if (e.value.error != null) {
                                    MaterialTheme.colorScheme.error
                                } else {
                                    MaterialTheme.colorScheme.onSurfaceVariant
                                },
                            )
                        }
                        // remember has no key, so one UpdateActions instance is kept for as long
                        // as this call site stays in the composition.
                        val onCheck = remember { UpdateActions(10) }
                        // Disabled while a download is in progress.
                        L0_2.g(
                            onCheck, null, e.value.progress == null, null, null, null,
                            rememberComposableLambda(-636611002, true, StateContentLambda(2, e))
                        )
                    }
                    val progress = e.value.progress
                    if (progress != null) {
                        // The lambda turns a percentage into a fraction, so 45 becomes 0.45f, and
                        // it is rebuilt whenever progress changes.
                        val progressValue = remember(progress) { { progress / 100f } }
                        LinearProgressIndicator(progressValue, Modifier.fillMaxWidth().padding(top = 6.dp))
                    }
                }
            }
        }
    }
}
