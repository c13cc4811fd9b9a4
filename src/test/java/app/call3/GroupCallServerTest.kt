package app.call3

import android.Manifest
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.AppServices
import app.call.ui.CallControlAction
import app.call.ui.GroupCallJoinAction
import app.data.ChatRepository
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
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
    private val repos = mutableListOf<ChatRepository>()
    private val scopes = mutableListOf<CoroutineScope>()

    @Before fun start() {
        base = server.start()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
    }

    @After fun stop() {
        repos.forEach { it.socket.autoReconnect = false; it.socket.session?.cancel() }
        scopes.forEach { it.cancel() }
        server.stop()
    }

    /** One signed-in client: its repository and its group-call manager. */
    private fun client(login: String): CallController {
        val repo = app.newRepository(app.getSharedPreferences(login, Context.MODE_PRIVATE))
        repos += repo
        runBlocking { repo.login(base, login, "$login-pass") }
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default).also { scopes += it }
        val controller = CallController(app, repo, CallManager(app, repo, scope), scope)
        waitFor("$login's socket") { repo.socket.state.value == ConnectionState.Connected }
        return controller
    }

    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** The user ids of the tiles, and the tile of one user. */
    private fun CallController.ids() = state.value.tiles.map { it.userId }.toSet()
    private fun CallController.tile(userId: Int) = state.value.tiles.first { it.userId == userId }

    @Test
    fun startRingJoinToggleLeaveEndAndDeclineFromTheNotification() = runBlocking {
        val a = client("alice")
        val b = client("bob")
        val d = client("dave")
        val alice = server.userId("alice"); val bob = server.userId("bob")
        val group = a.contacts.createGroup("Team", listOf(bob, server.userId("dave")))
        waitFor("the group on bob's side") { b.contacts.findGroup(group.id) != null }

        // A starts an audio call from the group chat.
        AppServices.groupCalls = a
        GroupCallJoinAction(group.id, 1, false).invoke()
        waitFor("alice connected") { a.state.value.phase == CallDirection.Active }
        assertEquals("Team", a.state.value.title)

        // B and D are rung.
        waitFor("bob and dave rung") {
            b.state.value.phase == CallDirection.Incoming && d.state.value.phase == CallDirection.Incoming
        }
        assertEquals(a.state.value.callId, b.state.value.callId)
        assertEquals("Alice Adams", b.state.value.fromName)

        // D declines from the incoming-call notification.
        AppServices.groupCalls = d
        val ring = NotificationHelper.buildGroupCallNotification(app, d.state.value, null)
        ring.actions[0].actionIntent.send()
        waitFor("dave's call declined") { d.state.value.phase == CallDirection.Idle }

        // B joins the running call from the chat (its entry came with groupcall.update).
        waitFor("bob knows the running call") { b.participantMap.value[group.id] != null }
        AppServices.groupCalls = b
        GroupCallJoinAction(group.id, 0, false).invoke()
        waitFor("both see both") {
            b.state.value.phase == CallDirection.Active && a.ids() == setOf(alice, bob) && b.ids() == setOf(alice, bob)
        }
        waitFor("bob's mic seen by alice") { a.tile(bob).micOn }

        // A mutes the microphone and turns the camera on; B sees both.
        CallControlAction(a, 2).invoke()
        waitFor("alice muted on bob's side") { !b.tile(alice).micOn }
        a.toggleCamera()
        waitFor("alice's video on bob's side") { b.tile(alice).video != null }
        assertNotNull(a.tile(alice).video)

        // B leaves: A is alone, the call runs on.
        CallControlAction(b, 0).invoke()
        waitFor("bob gone on alice's side") { a.ids() == setOf(alice) }
        assertFalse(b.isInCall())
        waitFor("the server's update on dave's side") { d.participantMap.value[group.id]?.participants == listOf(alice) }

        // A hangs up, which ends the call for the chat.
        a.hangUp()
        waitFor("alice's call over") { a.state.value.phase == CallDirection.Idle }
        waitFor("the call gone from the chat") {
            b.participantMap.value[group.id] == null && d.participantMap.value[group.id] == null
        }
        assertNull(a.room)
    }

    /** A starts a call in the group of A and B; B's ringing. */
    private fun ringing(a: CallController, b: CallController, title: String): Int = runBlocking {
        val group = a.contacts.createGroup(title, listOf(b.contacts.me.value!!.id))
        waitFor("the group on the callee's side") { b.contacts.findGroup(group.id) != null }
        AppServices.groupCalls = a
        GroupCallJoinAction(group.id, 1, false).invoke()
        waitFor("the callee rung") { b.state.value.phase == CallDirection.Incoming && b.state.value.chatId == group.id }
        waitFor("the caller connected") { a.state.value.phase == CallDirection.Active }
        group.id
    }

    @Test
    fun anUnansweredRingStopsAfter45Seconds() {
        val a = client("alice")
        val b = client("bob")
        ringing(a, b, "Team")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(44))
        assertEquals(CallDirection.Incoming, b.state.value.phase)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(CallDirection.Idle, b.state.value.phase)
        assertEquals(CallDirection.Active, a.state.value.phase)
    }

    @Test
    fun aRingWhileInAnotherCallLeavesAMissedCallNotification() = runBlocking {
        val a = client("alice")
        val b = client("bob")
        val d = client("dave")
        val other = ringing(b, d, "Other")
        val team = a.contacts.createGroup("Team", listOf(b.contacts.me.value!!.id))
        AppServices.groupCalls = a
        GroupCallJoinAction(team.id, 1, false).invoke()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor("the missed-call notification") { notifications.getNotification(2000000 + team.id) != null }
        assertEquals(CallDirection.Active, b.state.value.phase)
        assertEquals(other, b.state.value.chatId)
    }
}
