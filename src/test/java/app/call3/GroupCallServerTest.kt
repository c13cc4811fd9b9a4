/*
 * Runs several signed-in clients in one Robolectric process. Each client has its own
 * SessionManager, CallController, CallManager and coroutine scope, and the tests drive group calls
 * between them through GroupCallJoinAction and the notification's join intent. waitFor idles the
 * main looper on every poll so that posted call work runs. The 45-second ring timeout is reached
 * by advancing the looper's clock instead of sleeping. Every repository and scope created is
 * recorded, so stop() can cancel the sockets and coroutines before the server goes down.
 */
package app.call3

import android.Manifest
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.AppServices
import app.call.ui.GroupCallJoinAction
import app.data.SessionManager
import app.data.ConnectionState
import app.notification.NotificationHelper
import com.selletor.app.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.selletor.app.ui.MainActivity
import org.robolectric.Shadows.shadowOf
import android.app.NotificationManager
import java.time.Duration
import stubs.server.ChatServer

/** Group calls between clients of the app in one process, against the stand-in server and LiveKit stand-in. */
@RunWith(RobolectricTestRunner::class)
class GroupCallServerTest {
    private val server = ChatServer()
    private lateinit var base: String
    private val app get() = ApplicationProvider.getApplicationContext<App>()
    private val repos = mutableListOf<SessionManager>()
    private val scopes = mutableListOf<CoroutineScope>()

    @Before fun start() {
        base = server.start()
        // Microphone and camera permissions are granted up front, because joining a call may check
        // them.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
    }

    @After fun stop() {
        // Reconnecting is turned off before each session is cancelled, so no new connection
        // starts. The scopes are cancelled next, which stops the controllers' coroutines.
        repos.forEach { it.socket.autoReconnect = false; it.socket.session?.cancel() }
        scopes.forEach { it.cancel() }
        server.stop()
    }

    /** One signed-in client: its repository and its group-call manager. */
    private fun client(login: String): CallController {
        val repo = app.newRepository(app.getSharedPreferences(login, Context.MODE_PRIVATE))
        repos += repo
        runBlocking { repo.login(base, login, "$login-pass") }
        // SupervisorJob keeps one failed child coroutine from cancelling the rest of this client's
        // call work.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default).also { scopes += it }
        val controller = CallController(app, repo, CallManager(app, repo, scope), scope)
        // The socket may connect only after login returns, so the client is handed out only once
        // its socket reports Connected.
        waitFor("$login's socket") { repo.socket.state.value == ConnectionState.Connected }
        return controller
    }

    private fun waitFor(what: String, cond: () -> Boolean) {
        // The limit is 10 s of wall-clock time. Each poll idles the main looper before reading the
        // condition, then sleeps 20 ms so background threads can progress.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** The user ids of the tiles. */
    private fun CallController.ids() = state.value.tiles.map { it.userId }.toSet()

    /** A starts a call (a video call for [video]) in the group of A and B; B's ringing. */
    private fun ringing(a: CallController, b: CallController, title: String, video: Boolean = false): Int = runBlocking {
        val group = a.contacts.createGroup(title, listOf(b.contacts.me.value!!.id))
        waitFor("the group on the callee's side") { b.contacts.findGroup(group.id) != null }
        // The action is invoked with AppServices.groupCalls set to the controller that should act,
        // here the caller.
        AppServices.groupCalls = a
        GroupCallJoinAction(group.id, 1, video).invoke()
        // The callee must be ringing for this very group while the caller is already Active.
        waitFor("the callee rung") { b.state.value.phase == GroupCallPhase.Incoming && b.state.value.chatId == group.id }
        waitFor("the caller connected") { a.state.value.phase == GroupCallPhase.Active }
        group.id
    }

    @Test
    fun anUnansweredRingStopsAfter45Seconds() {
        val a = client("alice")
        val b = client("bob")
        ringing(a, b, "Team")
        // Advancing the main looper's clock by 44 s runs the timed ring work without real waiting,
        // and bob must still be ringing. Two seconds more make 46 s, past the 45 s limit, which
        // must drop bob to Idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(44))
        assertEquals(GroupCallPhase.Incoming, b.state.value.phase)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(GroupCallPhase.Idle, b.state.value.phase)
        // Only the unanswered callee's ring ends; the caller stays in the call.
        assertEquals(GroupCallPhase.Active, a.state.value.phase)
    }

    @Test
    fun aRingWhileInAnotherCallLeavesAMissedCallNotification() = runBlocking {
        val a = client("alice")
        val b = client("bob")
        val d = client("dave")
        // bob is put into an active call with dave first, so alice's ring reaches someone who is
        // already busy.
        val other = ringing(b, d, "Other")
        val team = a.contacts.createGroup("Team", listOf(b.contacts.me.value!!.id))
        AppServices.groupCalls = a
        GroupCallJoinAction(team.id, 1, false).invoke()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The missed-call notification id is 2000000 plus the group's chat id, for example 2000007
        // for chat 7. bob's ongoing call must be left as it was.
        waitFor("the missed-call notification") { notifications.getNotification(2000000 + team.id) != null }
        assertEquals(GroupCallPhase.Active, b.state.value.phase)
        assertEquals(other, b.state.value.chatId)
    }

    @Test
    fun theNotificationsJoinOpensTheAppAndJoinsTheRingingCall() {
        val a = client("alice")
        val b = client("bob")
        val chatId = ringing(a, b, "Team")
        AppServices.groupCalls = b
        // The join action is actions[1] of the notification built from bob's ringing state.
        // Sending its PendingIntent must start an activity with the join action, and MainActivity
        // is then built from that intent to join the call.
        val join = NotificationHelper.buildGroupCallNotification(app, b.state.value, null).actions[1].actionIntent
        join.send()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals("com.selletor.app.JOIN_GROUP_CALL", opened.action)
        Robolectric.buildActivity(MainActivity::class.java, opened).setup()
        waitFor("bob in the call") { b.state.value.phase == GroupCallPhase.Active && b.state.value.chatId == chatId }
        // Two distinct user ids among alice's tiles, hers and bob's, confirm that bob actually
        // joined the room.
        waitFor("alice sees bob") { a.ids().size == 2 }
    }

    @Test
    fun theCameraTurnedOffWhileJoiningStaysOff() {
        val a = client("alice")
        val b = client("bob")
        val chatId = ringing(a, b, "Team", video = true)
        AppServices.groupCalls = b
        GroupCallJoinAction(chatId, 0, true).invoke()
        // The join request is on its way: bob turns his camera off before the room connects.
        shadowOf(Looper.getMainLooper()).idle()
        b.toggleCamera()
        waitFor("bob in the call") { b.state.value.phase == GroupCallPhase.Active }
        // Both the call state and the room's local participant must report the camera off, so the
        // join's video flag did not override the toggle.
        assertFalse(b.state.value.camOn)
        assertFalse(b.room!!.localParticipant.isCameraEnabled())
    }

    @Test
    fun aJoinTheServerDoesNotAnswerEndsTheAttempt() {
        val a = client("alice")
        val b = client("bob")
        val chatId = ringing(a, b, "Team")
        // The server is stopped after the ring, so bob's join request gets no answer. The attempt
        // must end in Ended with the join error text.
        server.stop()
        AppServices.groupCalls = b
        GroupCallJoinAction(chatId, 0, false).invoke()
        waitFor("the join's end") { b.state.value.phase == GroupCallPhase.Ended }
        assertEquals(app.getString(com.selletor.app.R.string.group_call_error_join), b.state.value.endedText)
    }
}
