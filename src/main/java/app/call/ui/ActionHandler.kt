/*
 * Bundles five UI click actions into one Function0 whose integer kind picks the branch in invoke.
 * Each secondary constructor stores its typed arguments in the untyped slots context, arg0, arg1
 * and arg2, and invoke casts them back, so what a slot holds depends on the kind. Kind 0 sends
 * diagnostics, kinds 1 and 3 toggle the camera of a one-to-one or a group call, kind 2 finishes a
 * voice message, and kind 4 raises a sheet flag and prepares an edited copy of the invite URL. The
 * companion runs kind 0 directly and also handles the login submit.
 */
package app.call.ui

import android.content.Context
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import app.R
import app.call3.CallManager
import app.call3.CallState
import app.call3.GroupCallManager
import app.call3.GroupCallState
import app.data.EventLog
import app.data.SessionManager
import app.voice.VoiceRecorder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The primary constructor's slot order is kind, context, arg0, arg1, arg2; arg0 is always a
 * MutableState because every branch reads or writes its value.
 */
@Suppress("UNCHECKED_CAST")
class ActionHandler private constructor(

    private val _index: Int,
    private val context: Any?,
    private val arg0: MutableState<Any?>,
    private val arg1: Any?,
    private val arg2: Any?) : Function0<Unit> {

    override fun invoke() {
        when (_index) {
            0 -> {
                arg0.value = true
                // The busy flag is set before the coroutine is launched, so it is already true
                // when launchDiagSend starts. The event is recorded on the calling thread, with
                // the diagnostics entries spread as varargs.
                EventLog.record("diag.manual_send", *EventLog.diagnostics().toList().toTypedArray())
                (arg1 as CoroutineScope).launch { (arg2 as SessionManager).launchDiagSend(context as Context, arg0) }
            }
            1 -> {
                // A camera that is already on is toggled without a permission check, since turning
                // it off needs none. Otherwise it toggles only with CAMERA granted, and else the
                // permission is requested and nothing is toggled here.
                if ((arg0.value as CallState).camOn || ContextCompat.checkSelfPermission(context as Context, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                    (arg2 as CallManager).toggleCamera()
                } else (arg1 as ActivityResultLauncher<String>).launch("android.permission.CAMERA")
            }
            2 -> {
                // A null result skips everything; otherwise first is the recorded file and second
                // is the duration checked against 1000 below.
                val last = (arg1 as VoiceRecorder).stop()
                if (last != null) {
                    val chatId = arg0.value as Int?
                    val durMs = last.second
                    // Only a clip of at least 1000 with a chat id is sent. A clip of 999, or a
                    // null chat id, deletes the file and shows the too-short toast.
                    if (chatId != null && durMs >= 1000) {
                        (arg2 as SessionManager).sendVoice(chatId, last.first, durMs)
                    } else {
                        last.first.delete()
                        Toast.makeText(context as Context, R.string.chat_voice_too_short, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            3 -> {
                // Same rule as kind 1, applied to the group call's state and manager.
                if ((arg0.value as GroupCallState).camOn || ContextCompat.checkSelfPermission(context as Context, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                    (arg2 as GroupCallManager).toggleCamera()
                } else (arg1 as ActivityResultLauncher<String>).launch("android.permission.CAMERA")
            }
            else -> {
                arg0.value = true
                (arg1 as MutableState<Any?>).value = null
                (context as MutableState<Any?>).value = (arg2 as MutableState<String>).value.removePrefix("https://")
            }
        }
    }

    /**
     * Kind 0: arg0 is the busy flag, arg1 the scope and arg2 the manager.
     */
    constructor(scope: CoroutineScope, isSending: MutableState<Boolean>, manager: SessionManager, context: Context) : this(0, context, isSending as MutableState<Any?>, scope, manager)

    /**
     * Kind 2: arg0 holds the chat id that is read when recording stops.
     */
    constructor(recorder: VoiceRecorder, context: Context, manager: SessionManager, chatHeadPanel: MutableState<Int?>) : this(2, context, chatHeadPanel as MutableState<Any?>, recorder, manager)

    /**
     * Kind 4 reuses the context slot for the edited URL state; arg0 is the sheet flag, arg1 the
     * error and arg2 the invite URL.
     */
    constructor(showSheet: MutableState<Boolean>, error: MutableState<String?>, inviteUrl: MutableState<String>, editedUrl: MutableState<String>) : this(4, editedUrl, showSheet as MutableState<Any?>, error, inviteUrl)

    /**
     * kind must be 1 with a CallManager and CallState, or 3 with a GroupCallManager and
     * GroupCallState, because invoke casts manager and state to the types that branch expects.
     */
    constructor(context: Context, permissionLauncher: ActivityResultLauncher<String>, manager: Any, state: MutableState<*>, kind: Int) : this(kind, context, state as MutableState<Any?>, permissionLauncher, manager)

    companion object {
        /** The about screen's "send diagnostics" button: kind 0 run at once. */
        fun check(scope: CoroutineScope, isSending: MutableState<Boolean>, manager: SessionManager, context: Context) =
            ActionHandler(scope, isSending, manager, context).invoke()

        /**
         * The login screen's submit: with no server saved it opens the server sheet ([flagState]),
         * else it logs in with the login in [nameState] and the password in [fieldState]; an error
         * goes to [statusState], [busyState] is set while it runs and [callback] runs after a login.
         */
        @JvmStatic
        fun submit(
            scope: CoroutineScope,
            nameState: MutableState<String?>,
            fieldState: MutableState<String?>,
            statusState: MutableState<String?>,
            flagState: MutableState<Boolean>,
            repository: SessionManager,
            callback: () -> Unit,
            context: Context,
            busyState: MutableState<Boolean>
        ) {
            // A null or blank server only raises the sheet flag and returns, leaving busy and
            // status untouched.
            val server = repository.storage.prefs.getString("server", null)
            if (server.isNullOrBlank()) {
                flagState.value = true
                return
            }
            // Busy is raised and any earlier error is cleared before launching, so the screen
            // changes even before the coroutine runs.
            busyState.value = true
            statusState.value = null
            scope.launch {
                LoginCoroutine(
                    repository, callback, context, mutableStateOf<Any?>(server),
                    nameState as P.Y_2, fieldState as P.Y_2, statusState as P.Y_2, busyState as P.Y_2
                ).invoke(this)
            }
        }
    }
}
