/*
 * Runs real SessionManager instances from app.newRepository against a local ChatServer. The tests
 * cover login, refresh, socket events, session revocation, group management, uploads and
 * downloads, diagnostics, themes and message paging. Each user signs in on a preferences file of
 * its own; sameSession copies that file so a fresh repository starts from the stored session
 * without logging in. Every signed-in repository is recorded so stop() can switch off reconnecting
 * and cancel its socket before the server stops. Unlike the call tests, waitFor here only polls
 * with real sleeps and never idles the main looper.
 */
package app.data

import android.content.Context
import android.net.Uri
import java.io.File
import androidx.test.core.app.ApplicationProvider
import com.selletor.app.App
import com.selletor.app.R
import com.selletor.app.service.ConnectionService
import app.AppServices
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ChatServer

/** The repository (through ChatApi and WebSocketClient) against the stand-in server on loopback. */
@RunWith(RobolectricTestRunner::class)
class RepositoryServerTest {
    private val server = ChatServer()
    private lateinit var base: String
    private val app get() = ApplicationProvider.getApplicationContext<App>()

    @Before fun start() { base = server.start() }

    private val repos = mutableListOf<SessionManager>()

    @After fun stop() {
        repos.forEach { it.socket.autoReconnect = false; it.socket.session?.cancel() }
        server.stop()
    }

    private fun prefs(name: String) = app.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Because login runs blocking, the repository is signed in when signIn returns, though its
     * socket may still be connecting.
     */
    private fun signIn(login: String): SessionManager = app.newRepository(prefs(login)).also {
        repos += it
        runBlocking { it.login(base, login, "$login-pass") }
    }

    /** A second repository on the same stored session, whose socket stays closed. */
    private fun sameSession(login: String): SessionManager {
        val copy = prefs("$login-2").edit()
        // Every value is cast to String, so the copy works only while all stored preferences are
        // strings; any other type throws ClassCastException.
        prefs(login).all.forEach { (k, v) -> copy.putString(k, v as String) }
        copy.commit()
        return app.newRepository(prefs("$login-2"))
    }

    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    @Test
    fun loginThenRefreshLoadsMeContactsAndGroups() = runBlocking {
        val alice = signIn("alice")
        // The group is created by the signed-in repository and then read back through the copied
        // session, which shows that refreshAll loads it from the server.
        val group = alice.createGroup("Team", listOf(server.userId("bob")))
        val again = sameSession("alice")
        // meState is already filled before refreshAll, from the copied preferences alone.
        assertEquals("alice", again.meState.value!!.login)
        again.refreshAll()
        // The contacts leave out alice herself, and sorting keeps the check independent of the
        // server's order.
        assertEquals(listOf("bob", "carol", "dave"), again.contactsState.value.map { it.login }.sorted())
        assertEquals(listOf(group.id), again.groupsState.value.map { it.id })
        assertEquals("Selletor", again.meState.value!!.company!!.name)
        assertNull(again.errorState.value)
    }

    @Test
    fun messageFromOneUserArrivesOverTheSocket() = runBlocking {
        val bob = signIn("bob")
        val chatId = bob.openDirectChat(server.userId("alice"))
        val alice = signIn("alice")
        waitFor("alice's socket") { alice.socket.state.value == ConnectionState.Connected }
        // UNDISPATCHED starts collecting at once, before the send, so the event cannot be emitted
        // before anyone listens. The 10 s timeout keeps a lost event from hanging runBlocking.
        val event = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { alice.newMessageFlow.first() } }
        bob.sendTextMessage(chatId, "hi Alice", "c-1")
        assertEquals("hi Alice", event.await().message.text)
        assertEquals("bob", event.await().from!!.login)
        val bobSeen = alice.findContact(server.userId("bob"))!!
        // Receiving the message also updates alice's contact entry for bob: one unread message and
        // the last message text.
        assertEquals(1, bobSeen.unread)
        assertEquals("hi Alice", bobSeen.lastMessage!!.text)
    }

    @Test
    fun wrongPasswordIsRefusedAndNothingIsStored() = runBlocking {
        val repo = app.newRepository(prefs("eve"))
        try {
            // login is expected to throw ApiException with code 401; reaching fail means it
            // returned normally.
            repo.login(base, "alice", "wrong")
            fail("login with a wrong password succeeded")
        } catch (e: ApiException) {
            assertEquals(401, e.code)
        }
        // A refused login must store no token and must never open the socket.
        assertFalse(repo.isLoggedIn())
        assertNull(prefs("eve").getString("token", null))
        assertEquals(ConnectionState.Disconnected, repo.socket.state.value)
    }

    @Test
    fun revokedSessionLogsOutOverTheSocketAndStaysDisconnected() = runBlocking {
        val alice = signIn("alice")
        waitFor("alice's socket") { alice.socket.state.value == ConnectionState.Connected }
        val note = async(start = CoroutineStart.UNDISPATCHED) {
            // Only the revoked-session note is awaited; any other logout note is skipped by
            // first's predicate.
            withTimeout(10_000) { alice.logoutFlow.first { it == app.getString(R.string.err_session_revoked) } }
        }
        server.revokeSessions(server.userId("alice"))
        note.await()
        waitFor("the stored session to go") { prefs("alice").getString("token", null) == null }
        assertNull(alice.meState.value)
        // The logout must switch off autoReconnect. After 1.5 s of real time the socket must still
        // be Disconnected, showing that no reconnect took place.
        assertFalse(alice.socket.autoReconnect)
        Thread.sleep(1500)
        assertEquals(ConnectionState.Disconnected, alice.socket.state.value)
    }

    @Test
    fun revokedTokenInRefreshLogsOutWithExpiredNote() = runBlocking {
        signIn("alice")
        val again = sameSession("alice")
        // The copied session has no open socket, so the revoked token is first met by refreshAll
        // over HTTP, and the note must be the expired-session text.
        server.revokeSessions(server.userId("alice"))
        val note = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { again.logoutFlow.first() } }
        again.refreshAll()
        assertEquals(app.getString(R.string.err_session_expired), note.await())
        assertFalse(again.isLoggedIn())
        assertNull(prefs("alice-2").getString("token", null))
    }

    @Test
    fun connectionServiceOpensTheSocketOfAStoredSession() {
        signIn("bob")
        // bob's stored session is copied into the selletor preferences file that the new
        // AppServices.repo is built on below.
        val stored = prefs("selletor").edit()
        prefs("bob").all.forEach { (k, v) -> stored.putString(k, v as String) }
        stored.commit()
        // As on a start with the session stored by an earlier run.
        AppServices.repo = app.newRepository(prefs("selletor"))
        val repo = AppServices.repo.also { repos += it }
        assertEquals(ConnectionState.Disconnected, repo.socket.state.value)
        // Creating the service must post a foreground notification and open the stored session's
        // socket. Contacts then appearing shows that a refresh followed the server's hello.
        val service = Robolectric.buildService(ConnectionService::class.java).create().get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        waitFor("the service's socket") { repo.socket.state.value == ConnectionState.Connected }
        waitFor("the refresh after hello") { repo.contactsState.value.isNotEmpty() }
    }

    @Test
    fun groupRenameMembersPhotoAndLeave() = runBlocking {
        val (bobId, carolId) = server.userId("bob") to server.userId("carol")
        val alice = signIn("alice")
        val gid = alice.createGroup("Team", listOf(bobId)).id
        // Each group change updates alice's local group state in place, since the assertions
        // follow with no wait. Only bob's leave reaches alice through the server, hence the
        // waitFor at the end.
        alice.renameGroup(gid, "Crew")
        alice.addMembers(gid, listOf(carolId))
        assertEquals("Crew", alice.findGroup(gid)!!.title)
        assertTrue(carolId in alice.findGroup(gid)!!.memberIds)
        alice.removeMember(gid, carolId)
        assertFalse(carolId in alice.findGroup(gid)!!.memberIds)
        alice.uploadBytes(gid, byteArrayOf(1, 2, 3))
        assertNotNull(alice.findGroup(gid)!!.avatar)
        alice.removeGroupAvatar(app, gid)
        assertNull(alice.findGroup(gid)!!.avatar)
        val bob = signIn("bob")
        // chatRemovedFlow must emit the id of the group bob left, and the group must then be gone
        // from his state.
        val removed = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { bob.chatRemovedFlow.first() } }
        bob.leaveGroup(gid)
        assertEquals(gid, removed.await())
        assertNull(bob.findGroup(gid))
        waitFor("alice to see bob leave") { alice.findGroup(gid)?.memberIds?.contains(bobId) == false }
    }

    @Test
    fun fileAndVoiceUploadsDownloadForThePeer() = runBlocking {
        val alice = signIn("alice")
        val bob = signIn("bob")
        val chatId = alice.openDirectChat(server.userId("bob"))
        val doc = File(app.cacheDir, "note.txt").apply { writeText("hello file") }
        alice.uploadAttachment(chatId, app.contentResolver, Uri.fromFile(doc), "note.txt", "text/plain", doc.length(), "f-1")
        val voice = File(app.cacheDir, "v.m4a").apply { writeBytes(ByteArray(300) { it.toByte() }) }
        alice.uploadAudio(chatId, voice, 1500, "v-1")
        // uploadAudio must delete the local voice file once it has been sent.
        assertFalse(voice.exists())
        bob.openDirectChat(server.userId("alice"))
        // The last two messages of bob's chat are taken in send order: the file first, then the
        // voice note.
        val (file, audio) = bob.chatStates.value.getValue(chatId).messages.takeLast(2)
        assertEquals("file", file.kind)
        // Both downloads use bob's api and a cache directory of bob's own, so the peer fetches
        // what alice uploaded.
        assertEquals("hello file", FileDownloader(File(app.cacheDir, "bob"), file.file!!, bob.api).download().readText())
        assertEquals("voice", audio.kind)
        assertEquals(300L, VoiceDownloader(File(app.cacheDir, "bob"), audio.file!!, bob.api).download().length())
    }

    @Test
    fun serverCheckAndAvatarDownload() = runBlocking {
        val bob = signIn("bob")
        assertTrue(checkWebVersion(bob.api, base))
        // checkWebVersion must be true for the server's base URL and false for a path under it
        // that serves nothing.
        assertFalse(checkWebVersion(bob.api, "$base/nothing-here"))
        val alice = bob.findContact(server.userId("alice"))!!
        val avatars = AvatarCache(bob.api, bob.api.environment, File(app.cacheDir, "bob-avatars"))
        assertNotNull(avatars.loadUserAvatar(alice.id, alice.avatar!!))
        // A user id with no avatar on the server must give null.
        assertNull(avatars.loadUserAvatar(server.userId("dave"), 1))
    }

    @Test
    fun diagnosticLogIsSent() = runBlocking {
        val bob = signIn("bob")
        EventLog.logInfo("test.marker", "n" to 7)
        // LogUploadJob is invoked directly in this coroutine. Its result must be an OkCount with a
        // positive count, and the marker logged above must reach the server.
        val result = LogUploadJob(bob.api, null).invoke(this)
        assertTrue((result as OkCount).count > 0)
        assertTrue(server.diagLog.any { "test.marker" in it })
    }

    @Test
    fun pendingTextIsSentAndReadMarkReachesTheSender() = runBlocking {
        val alice = signIn("alice")
        val bob = signIn("bob")
        val chatId = alice.openDirectChat(server.userId("bob"))
        // addPending builds the pending entry. clientId p-1 ties the submitText below to that
        // entry, which must leave the pending list once the message is sent.
        alice.addPending(chatId) { PendingMessage("p-1", chatId, "hello", null) }
        assertEquals(listOf("p-1"), alice.chatStates.value.getValue(chatId).pending.map { it.clientId })
        alice.submitText(chatId, "hello", "p-1")
        val sent = alice.chatStates.value.getValue(chatId)
        assertTrue(sent.pending.isEmpty())
        assertEquals("hello", sent.messages.last().text)
        bob.openDirectChat(server.userId("alice"))
        // bob's resetUnread must reach alice as a peerLastReadId equal to the id of the message
        // she sent.
        bob.resetUnread(chatId)
        waitFor("alice's read mark") { alice.chatStates.value.getValue(chatId).peerLastReadId == sent.messages.last().id }
    }

    @Test
    fun companyThemeAndItsPatternLoad() = runBlocking {
        val bob = signIn("bob")
        // ThemeCache loads the theme list on bob's scope in the background, hence the wait before
        // reading it.
        val themes = ThemeCache(bob.api, bob.api.environment, File(app.cacheDir, "bob-themes"), bob.scope)
        waitFor("the themes") { themes.themes.value.containsKey("office") }
        assertNotNull(themes.loadBitmap(themes.themes.value.getValue("office")))
        assertNotNull(themes.getCachedBitmap(themes.themes.value.getValue("office")))
        // The plain theme yields no pattern, so loadPattern must return null.
        assertNull(themes.loadPattern(themes.themes.value.getValue("plain")))
    }

    @Test
    fun olderPagesAndNewerMessagesByCursor() = runBlocking {
        val bob = signIn("bob")
        val chatId = bob.openDirectChat(server.userId("alice"))
        // bob sends 60 messages, m0 to m59, through the api alone.
        repeat(60) { bob.api.sendMessage(chatId, "m$it", "c$it") }
        signIn("alice")
        // alice signs in once, then a socket-less copy of her session is refreshed, so the chat is
        // read only over HTTP.
        val alice = sameSession("alice")
        alice.refreshAll()
        assertEquals(chatId, alice.openDirectChat(server.userId("bob")))
        var state = alice.chatStates.value.getValue(chatId)
        // Opening the chat loads only the newest page: 50 messages, m10 to m59, with hasMore set.
        assertEquals((10 until 60).map { "m$it" }, state.messages.map { it.text })
        assertTrue(state.hasMore)
        alice.loadOlder(chatId)
        state = alice.chatStates.value.getValue(chatId)
        // loadOlder must prepend the remaining 10 messages and clear hasMore.
        assertEquals((0 until 60).map { "m$it" }, state.messages.map { it.text })
        assertFalse(state.hasMore)
        bob.api.sendMessage(chatId, "late", "c-late")
        alice.loadNewer(chatId)
        assertEquals("late", alice.chatStates.value.getValue(chatId).messages.last().text)
        // loadNewer must append only the message sent after the last one known, giving 60 + 1 =
        // 61.
        assertEquals(61, alice.chatStates.value.getValue(chatId).messages.size)
    }
}
