/*
 * Runs 1:1 calls between alice in MainActivity, whose CallManager is AppServices.calls, and bob,
 * who gets his own repository and a CallManager on the app's scope. Bob's side is driven by
 * calling his manager directly, while alice's side goes through the screen's buttons, the call
 * notification's actions or the activity's permission callback. Progress is awaited with
 * AppUiTest's waitFor, which idles the main looper and advances the compose clock between polls.
 * Each test then checks the call phases on both sides and what the screen or chat shows.
 */
package com.selletor.app.ui

import android.Manifest
import android.content.pm.PackageManager
import android.view.WindowManager
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.test.platform.app.InstrumentationRegistry
import app.AppServices
import app.call.ui.CallRequest
import app.call.ui.ChatKey
import app.call.ui.formatDuration
import app.call.ui.StartOutgoingCallAction
import app.call3.CallManager
import app.call3.CallPhase
import app.data.SessionManager
import app.data.ConnectionState
import app.notification.NotificationHelper
import com.selletor.app.R
import com.selletor.app.service.CallActionReceiver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.ChatServer

/** The 1:1 call screen over MainActivity (alice) against a second client (bob: its own repository and CallManager). */
@RunWith(RobolectricTestRunner::class)
class CallScreenTest : AppUiTest() {
    @Before fun start() {
        // Both permissions are granted up front; the camera tests deny the camera again before the
        // call starts.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
    }

    private fun button(label: Int) = rule.onNode(hasContentDescription(text(label)))

    /** A running call timer ("00:01" and later). */
    private val timerRuns = SemanticsMatcher("call timer past 00:00") { node ->
        node.config.getOrNull(SemanticsProperties.Text)?.any { Regex("\\d\\d:\\d\\d").matches(it.text) && it.text != "00:00" } == true
    }

    private fun bob(): Pair<SessionManager, CallManager> {
        val repo = user("bob")
        // The pair is returned only once bob's socket reports Connected, so his manager can place
        // and receive calls.
        val calls = CallManager(app, repo, app.scope)
        waitFor("bob's socket") { repo.socket.state.value == ConnectionState.Connected }
        return repo to calls
    }

    /** Bob calls alice (what StartOutgoingCallAction does on his side), then alice's call screen rings. */
    private fun bobCallsAlice(bob: Pair<SessionManager, CallManager>, video: Boolean) {
        val aliceCalls = AppServices.calls
        // StartOutgoingCallAction is run with bob's manager swapped into AppServices.calls;
        // finally restores alice's even if the action throws.
        AppServices.calls = bob.second
        try {
            StartOutgoingCallAction(bob.first.findContact(server.userId("alice"))!!, video).invoke()
        } finally {
            AppServices.calls = aliceCalls
        }
        waitFor("alice's ringing") { aliceCalls.callState.value.phase == CallPhase.Incoming }
        waitFor("the incoming call screen") { shown(hasText(text(if (video) R.string.call_incoming_video else R.string.call_incoming_audio))) }
    }

    /**
     * The infix and binds tighter than !=, so this reads (flags and FLAG_KEEP_SCREEN_ON) != 0.
     */
    private fun keepsScreenOn() = rule.activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0

    @Test fun audioCallFromTheChatIsAnsweredMutedAndHungUp() {
        val bob = bob()
        signInAlice()
        val bobId = server.userId("bob")
        // Opens bob's chat directly; the text field appearing marks the chat as shown.
        rule.runOnUiThread { rule.activity.navigateTo(ChatKey(bobId)) }
        waitFor("the chat") { shown(hasSetTextAction()) }
        // The top bar's audio button (CallActionLambda (ui) kind 2 -> MainActivity.startCall).
        button(R.string.chat_call_audio).performClick()
        waitFor("bob's ringing") { bob.second.callState.value.phase == CallPhase.Incoming }
        // Either status may be on screen, depending on how far the call setup has got when bob
        // starts ringing.
        assertTrue(shown(hasText(text(R.string.call_ringing))) || shown(hasText(text(R.string.call_connecting))))
        assertTrue(keepsScreenOn())
        // Bob accepts (what CallAnswerAction kind 0 does for him).
        val b = bob.second
        val ringing = b.callState.value
        // Ringing stops and the phase goes Active with the camera off before acceptCall runs on
        // the main dispatcher with the state captured before the update.
        b.stopRinging()
        b.callState.update { it.copy(phase = CallPhase.Active, camOn = false) }
        b.scope.launch(Dispatchers.Main) { b.acceptCall(ringing, false, b.sessionId!!) }
        val a = AppServices.calls
        waitFor("both connected") { a.callState.value.connected && b.callState.value.connected }
        waitFor("the call timer") { shown(timerRuns) }
        button(R.string.call_mute).performClick()
        assertFalse(a.callState.value.micOn)
        // Alice's phase is Ended at once after the tap, while bob learns of it through the server
        // and is waited for.
        button(R.string.call_hang_up).performClick()
        assertEquals(CallPhase.Ended, a.callState.value.phase)
        waitFor("bob's end") { b.callState.value.phase == CallPhase.Ended }
        waitFor("the end screen") { shown(hasText(text(R.string.call_status_ended))) }
        // The end screen gives way to the chat, with the call's entry in it.
        waitFor("back in the chat") { shown(hasSetTextAction()) && a.callState.value.phase == CallPhase.Idle }
        assertFalse(keepsScreenOn())
        // The chat's call entry: an answered outgoing call with its duration.
        waitFor("the call entry") { shown(hasText(text(R.string.call_outgoing))) }
        // Exactly one call message must exist across all chats; its result is checked and its
        // duration must appear in the chat row.
        val call = AppServices.repo.chatStates.value.values.flatMap { it.messages }.single { it.kind == "call" }.call!!
        assertEquals("answered", call.result)
        // A substring match, since the row holds more text than the duration.
        rule.onNode(hasText(formatDuration(call.duration!!), substring = true)).assertExists()
    }

    @Test fun incomingCallDeclinedFromTheNotificationIsRejectedForTheCaller() {
        val bob = bob()
        signInAlice()
        bobCallsAlice(bob, video = false)
        button(R.string.call_accept).assertExists()
        // The notification is built directly from alice's current call state, and its decline
        // action's saved intent is handed to a new CallActionReceiver as a tap would.
        val notification = NotificationHelper.buildCallNotification(app, AppServices.calls.callState.value, null)
        val decline = notification.actions.single { it.title == text(R.string.call_decline) }
        CallActionReceiver().onReceive(app, shadowOf(decline.actionIntent).savedIntent)
        waitFor("bob sees the rejection") { bob.second.callState.value.endedText == text(R.string.call_outgoing_rejected) }
        waitFor("alice's end screen") { shown(hasText(text(R.string.call_status_rejected))) }
        // The rejected end screen must then close by itself before the chat is opened.
        waitFor("the call screen closes") { !shown(hasText(text(R.string.call_status_rejected))) }
        rule.runOnUiThread { rule.activity.navigateTo(ChatKey(server.userId("bob"))) }
        waitFor("the rejected call's entry") { shown(hasText(text(R.string.call_rejected))) }
    }

    @Test fun callTheCallerGivesUpOnIsMissedWithTheCallersName() {
        val bob = bob()
        signInAlice()
        bobCallsAlice(bob, video = false)
        // Bob gives up while alice still rings, which must show as a missed call naming him.
        bob.second.hangUp()
        waitFor("alice's end screen") { shown(hasText(text(R.string.call_missed, "Bob Brown"))) }
    }

    @Test fun audioCallAcceptedFromTheNotificationDoesNotAskForTheCamera() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val bob = bob()
        signInAlice()
        bobCallsAlice(bob, video = false)
        val notification = NotificationHelper.buildCallNotification(app, AppServices.calls.callState.value, null)
        val accept = notification.actions.single { it.title == text(R.string.call_accept) }
        // The accept action's intent is delivered to the activity as a new intent; an audio call
        // must not request any permission even with the camera denied.
        rule.runOnUiThread { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(rule.activity, shadowOf(accept.actionIntent).savedIntent) }
        assertEquals(null, shadowOf(rule.activity).lastRequestedPermission)
        waitFor("both connected") { AppServices.calls.callState.value.connected && bob.second.callState.value.connected }
        assertFalse(AppServices.calls.callState.value.camOn)
        bob.second.hangUp()
    }

    @Test fun videoCallAcceptedOnTheScreenAsksForTheCameraAndSwitchesIt() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val bob = bob()
        signInAlice()
        bobCallsAlice(bob, video = true)
        button(R.string.call_accept_video).performClick()
        // Accepting video with the camera denied requests only CAMERA and keeps the phase Incoming
        // until the result comes back.
        val asked = shadowOf(rule.activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        assertEquals(CallPhase.Incoming, AppServices.calls.callState.value.phase)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        rule.runOnUiThread {
            // The grant is passed to onRequestPermissionsResult by hand with the same request code
            // and permissions that were asked for.
            rule.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        }
        val a = AppServices.calls
        waitFor("both connected") { a.callState.value.connected && bob.second.callState.value.connected }
        waitFor("video both ways") { a.remoteVideoTrack.value != null && bob.second.remoteVideoTrack.value != null }
        // The video call starts with the camera on and the front camera selected.
        assertTrue(a.callState.value.camOn && a.callState.value.frontCamera)
        waitFor("the call timer") { shown(timerRuns) }
        button(R.string.call_switch_camera).performClick()
        assertFalse(a.callState.value.frontCamera)
        button(R.string.call_camera).performClick()
        assertFalse(a.callState.value.camOn)
        // Turning the camera off must also disable the local video track.
        assertFalse(a.localVideoTrack.value!!.enabled())
        button(R.string.call_hang_up).performClick()
        waitFor("bob's end") { bob.second.callState.value.phase == CallPhase.Ended }
    }

    @Test fun aCallEntrysTranscriptOpensWithItsSegments() {
        signInAlice()
        val carol = server.userId("carol")
        rule.runOnUiThread { rule.activity.navigateTo(ChatKey(carol)) }
        waitFor("the chat") { shown(hasSetTextAction()) }
        // The call to carol ends as an offline call entry, which supplies the call id the
        // transcript is attached to.
        rule.runOnUiThread { rule.activity.startCall(CallRequest(AppServices.repo.findContact(carol)!!, false), false) }
        waitFor("the offline call's entry") { shown(hasText(text(R.string.call_offline))) }
        val callId = AppServices.repo.chatStates.value.values.flatMap { it.messages }.single { it.kind == "call" }.call!!.id
        // The transcript is set on the server only after the entry exists; the button appears once
        // it is there, and each segment is shown as name, colon and text.
        server.setTranscript(callId, "en", listOf(
            ChatServer.Segment(server.userId("alice"), "Alice", 0, 1200, "Hello?"),
            ChatServer.Segment(carol, "Carol", 1300, 2000, "Hi"),
        ))
        waitFor("the transcript button") { shown(hasText(text(R.string.call_transcript))) }
        rule.onNode(hasText(text(R.string.call_transcript))).performClick()
        waitFor("the segments") { shown(hasText("Alice: Hello?")) && shown(hasText("Carol: Hi")) }
    }
}
