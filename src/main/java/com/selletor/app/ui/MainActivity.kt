package com.selletor.app.ui

import android.content.Intent
import android.os.Bundle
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
import app.call.ui.CallAnswerAction
import app.call.ui.ChatRoute
import app.call.ui.HomeRoute
import app.call.ui.MainStateInvoker
import app.call.ui.NavKey
import app.call.ui.PhotoScreenContent
import app.core.AppServices
import app.status.JobState
import app.status.OperationState
import kotlinx.coroutines.launch

/**
 * The launcher activity: hosts the Compose screens. [screen] holds the route shown, [lastRoute]
 * the note of the last logout, shown on the login screen.
 */
class MainActivity : ComponentActivity() {
    @JvmField
    val screen: MutableState<NavKey> = mutableStateOf(HomeRoute)

    /** The router's name for [screen]. */
    @JvmField
    val screenState: State<NavKey> = screen

    @JvmField
    val lastRoute: MutableState<String?> = mutableStateOf(null)

    /** The note for the login screen; empty when there is none. */
    @JvmField
    val messageState: State<String> = derivedStateOf { lastRoute.value.orEmpty() }

    fun navigateTo(route: ChatRoute) {
        screen.value = route as NavKey
    }

    /** Answers the ringing one-to-one call; the calls issue fills it. */
    fun acceptCall(video: Boolean) {
    }

    /** Joins the ringing group call, with the camera on when [video] and the call is a video call. */
    fun joinGroupCall(video: Boolean) {
        CallAnswerAction(1, video).invoke()
    }

    /** The group-call notification's Join buttons open the activity with these actions. */
    private fun onCallIntent(intent: Intent?) {
        when (intent?.action?.substringAfterLast('.')) {
            "JOIN_GROUP_CALL" -> joinGroupCall(false)
            "JOIN_GROUP_CALL_VIDEO" -> joinGroupCall(true)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        onCallIntent(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val session = AppServices.repo
        // A stored session goes straight home and keeps the connection service running.
        if (session.isLoggedIn()) MainStateInvoker(this, 0).invoke()
        lifecycleScope.launch { session.logoutFlow.collect(ActivityEmitter(this@MainActivity, 0)) }
        lifecycleScope.launch { session.chatRemovedFlow.collect(ActivityEmitter(this@MainActivity, 1)) }
        @Suppress("UNCHECKED_CAST")
        val router = composableLambdaInstance(
            ROUTER_KEY, true,
            PhotoScreenContent(this, session, mutableStateOf(OperationState()) as P.Y_2, mutableStateOf(JobState()) as P.Y_2)
        )
        setContent { MaterialTheme { router(currentComposer, 0) } }
        onCallIntent(intent)
    }

    companion object {
        /** Marker the route actions read before navigating. */
        const val STATE_MARKER = 0

        private const val ROUTER_KEY = 0x4d41494e
    }
}
