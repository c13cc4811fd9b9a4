package app.call.ui

import com.selletor.app.ui.MainActivity

/** The toast of a call that can't start while a group call holds the line or rings. */
fun MainActivity.showToast() = showCallBusy()
