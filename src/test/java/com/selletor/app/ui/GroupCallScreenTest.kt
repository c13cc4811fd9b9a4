/*
 * Exercises the group call screen for the UI user next to other members, each of whom runs a
 * CallController with its own repository, CallManager and coroutine scope. Tests create a group,
 * open its chat, and drive the call through the screen and through the same actions and broadcast
 * receiver the app uses. They then wait on the screen and on each member's state flow: phase,
 * tiles and participantMap. Those actions and the receiver act on AppServices.groupCalls, so
 * asMember swaps in a member's controller for one action and then restores the UI user's
 * controller.
 */
package com.selletor.app.ui

import android.Manifest
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import app.AppServices
import app.call.ui.CallControlAction
import app.call.ui.GroupCallJoinAction
import app.call.ui.GroupChatKey
import app.call3.CallController
import app.call3.GroupCallPhase
import app.call3.CallManager
import app.data.ConnectionState
import app.notification.NotificationHelper
import com.selletor.app.R
import com.selletor.app.service.CallActionReceiver
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The group call screen over MainActivity (alice) with other members on their own repositories and group-call managers. */
@RunWith(RobolectricTestRunner::class)
class GroupCallScreenTest : AppUiTest() {
    /**
     * The scopes of the member controllers. Each is cancelled after the test, so member work
     * doesn't outlive it.
     */
    private val scopes = mutableListOf<CoroutineScope>()

    @Before fun start() {
        // Granted up front, so starting or joining an audio and video call doesn't stop at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
    }

    @After fun stop() { scopes.forEach { it.cancel() } }

    /** The group call screen's hang-up button (the one control without a label). */
    private val hangUp = hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription) and
        /**
         * This matches any clickable node with neither text nor a description, so it finds a
         * single node only while the call screen has one such control.
         */
        SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)

    private fun client(login: String): CallController {
        val repo = user(login)
        // SupervisorJob keeps one failed child from cancelling the member's other work. The scope
        // runs on Default, off the UI thread.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default).also { scopes += it }
        val controller = CallController(app, repo, CallManager(app, repo, scope), scope)
        // Returns only once the member's socket is Connected, so the server's call events reach
        // this member.
        waitFor("$login's socket") { repo.socket.state.value == ConnectionState.Connected }
        return controller
    }

    /** Runs [action] as [member] does: the actions and the receiver work on AppServices.groupCalls. */
    private fun asMember(member: CallController, action: () -> Unit) = rule.runOnUiThread {
        val own = AppServices.groupCalls
        AppServices.groupCalls = member
        // finally puts the UI user's controller back even if the action throws.
        try { action() } finally { AppServices.groupCalls = own }
    }

    /**
     * first() throws when that user has no tile, so call this only once the member is in the call.
     */
    private fun CallController.tile(userId: Int) = state.value.tiles.first { it.userId == userId }

    @Test fun startRingJoinToggleLeaveEndAndAThirdMemberDeclines() {
        val b = client("bob")
        val d = client("dave")
        signInAlice()
        val alice = server.userId("alice"); val bob = server.userId("bob")
        // The UI user's repository creates the group. Each member's side learns of it from the
        // server, hence the wait on the member's contacts.
        val group = runBlocking { AppServices.repo.createGroup("Team", listOf(bob, server.userId("dave"))) }
        waitFor("the group on bob's side") { b.contacts.findGroup(group.id) != null }
        rule.runOnUiThread { rule.activity.navigateTo(GroupChatKey(group.id)) }
        waitFor("the group chat") { shown(hasSetTextAction()) }

        // A starts a video call from the group chat's top bar: the group call screen covers the chat.
        rule.onNode(hasContentDescription(text(R.string.chat_call_video))).performClick()
        // Read after the click: this is the controller behind the UI user's screen.
        val a = AppServices.groupCalls
        waitFor("alice's call screen") { a.state.value.phase == GroupCallPhase.Active && shown(hasText(text(R.string.call_you))) }
        rule.onNode(hasText("Team")).assertExists()

        // B and D are rung; D declines from the ring notification.
        waitFor("bob and dave rung") { b.state.value.phase == GroupCallPhase.Incoming && d.state.value.phase == GroupCallPhase.Incoming }
        val ring = NotificationHelper.buildGroupCallNotification(app, d.state.value, null)
        // Action 0 of the ring notification built from dave's state is taken as the decline. Its
        // PendingIntent's saved intent is handed straight to the receiver while dave's controller
        // is installed.
        asMember(d) { CallActionReceiver().onReceive(app, shadowOf(ring.actions[0].actionIntent).savedIntent) }
        waitFor("dave's ring over") { d.state.value.phase == GroupCallPhase.Idle }

        // B joins: both screens hold both participants.
        asMember(b) { GroupCallJoinAction(group.id, 0, false).invoke() }
        val bobName = AppServices.repo.findContact(bob)!!.displayName
        waitFor("bob on alice's screen") { shown(hasText(bobName)) }
        waitFor("both tiles on bob's side") { b.state.value.tiles.map { it.userId }.toSet() == setOf(alice, bob) }

        // A mutes and switches the camera from the screen; B sees both.
        rule.onNode(hasContentDescription(text(R.string.call_mute))).performClick()
        waitFor("alice muted on bob's side") { !b.tile(alice).micOn }
        // The camera state is read first, so the check holds whether the call began with the
        // camera on or off.
        val cameraWasOn = a.state.value.camOn
        rule.onNode(hasContentDescription(text(R.string.call_camera))).performClick()
        // camOn flips at once locally, while the other side sees the video appear or vanish later.
        assertEquals(!cameraWasOn, a.state.value.camOn)
        waitFor("alice's camera on bob's side") { (b.tile(alice).video != null) == !cameraWasOn }

        // B leaves; A's screen drops B's tile; A ends the call from the screen.
        CallControlAction(b, 0).invoke()
        waitFor("bob gone from alice's screen") { !shown(hasText(bobName)) }
        rule.onNode(hangUp).performClick()
        // The ended screen stays up for 1.8 s (CallTimeoutJob), then the chat is back.
        waitFor("the ended screen") { a.state.value.phase == GroupCallPhase.Ended && shown(hasText(text(R.string.call_ended))) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800))
        waitFor("back in the chat") { a.state.value.phase == GroupCallPhase.Idle && shown(hasSetTextAction()) }
        // Once the call has ended, the member's participantMap no longer has an entry for the
        // group.
        waitFor("the call gone from the chat") { b.participantMap.value[group.id] == null }
    }

    @Test fun aMemberWhoMayNotCallSeesNoCallButtonInAGroupChat() {
        // This user logs in through the repository, not the screens.
        runBlocking { AppServices.repo.login(url, "carol", "carol-pass") }
        val group = runBlocking { AppServices.repo.createGroup("Team", listOf(server.userId("bob"))) }
        rule.runOnUiThread { rule.activity.navigateTo(GroupChatKey(group.id)) }
        waitFor("the group chat") { shown(hasSetTextAction()) && shown(hasText("Team")) }
        // For this account, the group chat shows no audio-call button.
        assertFalse(shown(hasContentDescription(text(R.string.chat_call_audio))))
    }

    // The recording badge makes the ring screen taller than Robolectric's default 470dp screen.
    @Config(qualifiers = "w360dp-h640dp")
    @Test fun aDeclinedRingOfARecordedCallLeavesTheChatBannerWhoseJoinEntersTheCall() {
        // With recording on at the server, the ring and the call both show the recording badge.
        server.recordCalls = true
        val b = client("bob")
        signInAlice()
        val alice = server.userId("alice")
        val group = runBlocking { AppServices.repo.createGroup("Team", listOf(server.userId("bob"))) }
        waitFor("the group on bob's side") { b.contacts.findGroup(group.id) != null }
        rule.runOnUiThread { rule.activity.navigateTo(GroupChatKey(group.id)) }
        waitFor("the group chat") { shown(hasSetTextAction()) }
        // No call is running yet, so the member's join action starts one, and the UI user is rung.
        asMember(b) { GroupCallJoinAction(group.id, 1, false).invoke() }
        waitFor("the ring on alice's screen") { shown(hasText(text(R.string.group_call_incoming))) }
        rule.onNode(hasText(text(R.string.call_recording_badge))).assertExists()
        rule.onNode(hasContentDescription(text(R.string.call_decline))).performClick()
        // Declining returns the UI user's controller to Idle while the call goes on, so the chat
        // shows a join banner.
        waitFor("the chat's banner") {
            AppServices.groupCalls.state.value.phase == GroupCallPhase.Idle && shown(hasSetTextAction()) && shown(hasText(text(R.string.group_call_join)))
        }
        rule.onNode(hasClickAction() and hasText(text(R.string.group_call_join))).performClick()
        waitFor("alice in the call") { b.state.value.tiles.any { it.userId == alice } && shown(hasText(text(R.string.call_you))) }
        // Once the UI user is in the call, the banner's join button is gone.
        assertFalse(shown(hasText(text(R.string.group_call_join))))
        rule.onNode(hasText(text(R.string.call_recording_badge))).assertExists()
        rule.onNode(hangUp).performClick()
        // Hanging up removes the UI user's tile on the member's side.
        waitFor("alice left") { b.state.value.tiles.none { it.userId == alice } }
    }
}
