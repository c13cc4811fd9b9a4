@file:JvmName("AppServices")

package app.services

import androidx.compose.runtime.Composable
import app.call.ui.infoRow

/**
 * The about screen's row as Java reaches it, `AppServices.logEntry(label, value, detail, composer,
 * changed, default)` (LogEntryComposable restarts it): [app.call.ui.infoRow].
 */
@Composable
fun logEntry(label: String, value: String, detail: String? = null) = app.AppServices.infoRow(label, value, detail)
