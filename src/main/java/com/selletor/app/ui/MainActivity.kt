package com.selletor.app.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.call.ui.CallRequest
import app.call.ui.StartOutgoingCallAction
import app.call3.CallPhase
import com.selletor.app.R
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import app.call.ui.ActivityEmitter
import app.call.ui.ChatKey
import app.call.ui.CallAnswerAction
import app.call.ui.GroupChatKey
import app.call.ui.LoginRoute
import app.call.ui.MainStateInvoker
import app.call.ui.NavKey
import app.call.ui.PhotoScreenContent
import app.core.AppServices
import app.status.JobState
import app.status.OperationState
import kotlinx.coroutines.launch
import app.call.ui.CallScreenHost
import app.call.ui.MainActivityCallsSuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * The launcher activity: hosts the Compose screens. [screen] holds the route shown, [logoutNote]
 * the note of the last logout, shown on the login screen.
 */
class MainActivity : ComponentActivity() {
    @JvmField
    val screen: MutableState<NavKey> = mutableStateOf(LoginRoute)

    /** The router's name for [screen]. */
    @JvmField
    val screenState: State<NavKey> = screen

    @JvmField
    val logoutNote: MutableState<String?> = mutableStateOf(null)

    /** The note for the login screen; empty when there is none. */
    @JvmField
    val messageState: State<String> = derivedStateOf { logoutNote.value.orEmpty() }

    fun navigateTo(route: NavKey) {
        screen.value = route
    }

    /** Answers the ringing one-to-one call; CallAnswerAction (kind 0) does it once the group-call manager joins. */
    fun acceptCall(video: Boolean) {
        requestPermissionsThen(CallAnswerAction(0, video), video)
    }

    /** Calls a contact (the chat's top bar) once the microphone (and camera for video) may be used. */
    fun startCall(request: CallRequest, video: Boolean) =
        requestPermissionsThen(StartOutgoingCallAction(request.contact, request.video), video)

    /** The action waiting for the permission answer. */
    var pendingAction: (() -> Unit)? = null

    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        // What CallCallbacks kind 2 does with the answer, for the 1:1 call (CallCallbacks needs the group-call manager).
        val pending = pendingAction
        pendingAction = null
        if (result[Manifest.permission.RECORD_AUDIO] == false) {
            Toast.makeText(this, getString(R.string.call_mic_permission_required), Toast.LENGTH_LONG).show()
            if (AppServices.calls.callState.value.phase == CallPhase.Incoming) AppServices.calls.decline()
        } else {
            pending?.invoke()
        }
    }

    /** Runs [action] once RECORD_AUDIO (and CAMERA for [video]) are granted, asking for the missing ones first. */
    fun requestPermissionsThen(action: () -> Unit, video: Boolean) {
        val wanted = if (video) listOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA) else listOf(Manifest.permission.RECORD_AUDIO)
        val missing = wanted.filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) { action(); return }
        pendingAction = action
        permissionLauncher.launch(missing.toTypedArray())
    }

    /** The line is taken (a call already runs). */
    fun showCallBusy() = Toast.makeText(this, getString(R.string.call_busy), Toast.LENGTH_SHORT).show()

    /** A call already runs: joining another is refused (CallButtonAction). */
    fun showToast() = showCallBusy()

    /** Joins the ringing group call, with the camera on when [video] and the call is a video call. */
    fun joinGroupCall(video: Boolean) {
        requestPermissionsThen(CallAnswerAction(1, video), video)
    }

    /** The group-call notification's Join buttons open the activity with these actions. */
    private fun onCallIntent(intent: Intent?) {
        when (intent?.action?.substringAfterLast('.')) {
            "JOIN_GROUP_CALL" -> joinGroupCall(false)
            "JOIN_GROUP_CALL_VIDEO" -> joinGroupCall(true)
            // The ring notification's Accept buttons; SHOW_CALL only brings the activity with its call screen up.
            "ACCEPT_CALL" -> acceptCall(AppServices.calls.callState.value.video)
            "ACCEPT_CALL_AUDIO" -> acceptCall(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val session = AppServices.repo
        // A stored session goes straight home and keeps the connection service running.
        if (session.isLoggedIn()) MainStateInvoker(this, 0).invoke()
        openChatOf(intent)
        lifecycleScope.launch { session.logoutFlow.collect(ActivityEmitter(this@MainActivity, 0)) }
        lifecycleScope.launch { session.chatRemovedFlow.collect(ActivityEmitter(this@MainActivity, 1)) }
        @Suppress("UNCHECKED_CAST")
        val router = composableLambdaInstance(
            ROUTER_KEY, true,
            PhotoScreenContent(this, session, mutableStateOf(OperationState()) as P.Y_2, mutableStateOf(JobState()) as P.Y_2)
        )
        // Calls keep the screen on and show over the lock screen (ActivityEmitter kind 2); their screens cover the router.
        @Suppress("UNCHECKED_CAST")
        lifecycleScope.launch(block = MainActivityCallsSuspendLambda(this, null) as suspend CoroutineScope.() -> Unit)
        setContent { MaterialTheme { CallScreenHost(this) { router(currentComposer, 0) } } }
        onCallIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openChatOf(intent)
        onCallIntent(intent)
    }

    /** A tapped message notification opens its chat: extras open_user (direct) or open_group. */
    private fun openChatOf(intent: Intent?) {
        if (intent == null || !AppServices.repo.isLoggedIn()) return
        if (intent.hasExtra("open_user")) navigateTo(ChatKey(intent.getIntExtra("open_user", 0)))
        else if (intent.hasExtra("open_group")) navigateTo(GroupChatKey(intent.getIntExtra("open_group", 0)))
    }

    companion object {
        /** Marker the route actions read before navigating. */
        const val STATE_MARKER = 0

        private const val ROUTER_KEY = 0x4d41494e
    }
}
