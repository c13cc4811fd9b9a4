/*
 * Receives the install session's status broadcast. A pending user action launches the system's
 * confirmation screen, success does nothing, and any other status writes an error into the
 * updater's state.
 */
package com.selletor.app.data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import app.AppServices
import com.selletor.app.R
import kotlinx.coroutines.flow.update

/** The outcome of the install session ApkInstaller committed: the system's confirmation screen, or an error on the card. */
class InstallResultReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // An intent without a status is treated as success and ignored.
        when (intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS)) {
            PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                @Suppress("DEPRECATION")
                val confirm = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: return
                // Starting an activity from a receiver's context needs a new task.
                context.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            PackageInstaller.STATUS_SUCCESS -> Unit
            else -> AppServices.updater.state.update {
                // Clearing progress ends the progress display; without a system message a generic
                // error string is shown.
                it.copy(progress = null, error = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE) ?: context.getString(R.string.error_error))
            }
        }
    }
}
