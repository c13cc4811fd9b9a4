package app.call.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.data.SessionManager
import kotlinx.coroutines.coroutineScope

/** Sends the diagnostic log on the caller's dispatcher and toasts the result; [sending] is cleared when done. */
@Suppress("UNCHECKED_CAST")
suspend fun SessionManager.launchDiagSend(context: Context, sending: MutableState<*>) =
    coroutineScope { ShowResultToastJob(this@launchDiagSend, context, sending as MutableState<Boolean>)(this) }
