/*
 * Logs the session out, passing the localized device-blocked error as the note.
 */
package app.data

import com.selletor.app.R

suspend fun showStatus(host: SessionManager) {
    host.app.getString(R.string.err_device_blocked).let { message ->
        host.logout(note = message)
    }
}
