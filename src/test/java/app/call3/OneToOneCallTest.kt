/*
 * Signs users into a local ChatServer, each with a SessionManager and a CallManager on the app's
 * scope. It drives 1:1 calls the way the UI does: StartOutgoingCallAction for the caller, and a
 * hand-written copy of the Accept steps for the callee. The tests cover MainActivity's camera
 * permission request before a video call, uploading call recordings with their duration, and
 * keeping a recording pending when its upload is refused with 401.
 */
package app.call3

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import app.call.ui.CallRequest
import com.selletor.app.ui.MainActivity
import org.robolectric.Robolectric
import androidx.test.core.app.ApplicationProvider
import app.AppServices
import app.call.ui.StartOutgoingCallAction
import app.data.SessionManager
import app.data.ConnectionState
import app.data.Message
import app.data.PendingRecording
import com.selletor.app.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.ChatServer
import java.io.File

/** 1:1 calls between two users of the stand-in server, each with its own repository and CallManager. */
@RunWith(RobolectricTestRunner::class)
class OneToOneCallTest {
    private val server = ChatServer()
    private lateinit var base: String
    private val app get() = ApplicationProvider.getApplicationContext<App>()
    private val repos = mutableListOf<SessionManager>()

    @Before fun start() {
        base = server.start()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
    }

    @Test
    fun videoCallFromMainActivityAsksForTheCameraFirst() {
        // The camera is denied so that a video call has to ask for it first. alice signs in on
        // AppServices.repo instead of a new repository.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val alice = signIn("alice", AppServices.repo)
        val bob = signIn("bob")
        AppServices.calls = alice.second
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.startCall(CallRequest(alice.first.findContact(server.userId("bob"))!!, true), true)
        val asked = shadowOf(activity).lastRequestedPermission
        // startCall must request only CAMERA and leave the call Idle until the permission result
        // arrives.
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        assertEquals(CallPhase.Idle, alice.second.callState.value.phase)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The grant is fed back with the same request code, which must resume the held call and
        // ring bob as a video call on both sides.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitFor("bob's ringing") { bob.second.callState.value.phase == CallPhase.Incoming }
        assertTrue(alice.second.callState.value.video && bob.second.callState.value.video)
        alice.second.hangUp()
    }

    @After fun stop() {
        // Only the sockets are closed here; the CallManagers run on app.scope, which is not
        // cancelled.
        repos.forEach { it.socket.autoReconnect = false; it.socket.session?.cancel() }
        server.stop()
    }

    /**
     * By default each login gets its own preferences file; passing a repository in lets a test
     * sign in on a shared one instead.
     */
    private fun signIn(login: String, repo: SessionManager = app.newRepository(app.getSharedPreferences(login, Context.MODE_PRIVATE))): Pair<SessionManager, CallManager> {
        repos += repo
        runBlocking { repo.login(base, login, "$login-pass") }
        val calls = CallManager(app, repo, app.scope)
        waitFor("$login's socket") { repo.socket.state.value == ConnectionState.Connected }
        return repo to calls
    }

    /** Runs the main looper (where CallManager works) until the condition holds. */
    private fun waitFor(what: String, cond: () -> Boolean) {
        // The limit is 15 s, and the main looper is idled before every check so the posted call
        // work can run.
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** The caller's top-bar action (StartOutgoingCallAction works on AppServices.calls). */
    private fun call(from: Pair<SessionManager, CallManager>, to: String, video: Boolean = false) {
        AppServices.calls = from.second
        // The !! fails the test if the callee is not among the caller's contacts.
        StartOutgoingCallAction(from.first.findContact(server.userId(to))!!, video).invoke()
    }

    /** What CallAnswerAction kind 0 does when the callee taps Accept. */
    private fun answer(m: CallManager, video: Boolean) {
        // The ringing state is captured before it is overwritten with Active, because acceptCall
        // is handed the incoming call as it was.
        val ringing = m.callState.value
        m.stopRinging()
        // camOn follows the callee's own choice, while speakerOn follows whether the call was
        // offered as video.
        m.callState.update { it.copy(phase = CallPhase.Active, camOn = video, speakerOn = it.video) }
        m.startRecording()
        // acceptCall is launched on Main, so it runs when waitFor next idles the main looper.
        // sessionId must already be set, or the !! throws.
        m.scope.launch(Dispatchers.Main) { m.acceptCall(ringing, video, m.sessionId!!) }
    }

    private fun callMessages(repo: SessionManager, peer: String): List<Message> = runBlocking {
        repo.api.listMessages(repo.api.openDirectChat(server.userId(peer)).chatId).messages.filter { it.kind == "call" }
    }

    private fun connectedCall(recording: Boolean = false): Pair<CallManager, CallManager> {
        // The recording flag is set before anyone signs in or calls, so the call is created with
        // recording on.
        server.recordCalls = recording
        val alice = signIn("alice")
        val bob = signIn("bob")
        call(alice, "bob")
        waitFor("bob's ringing") { bob.second.callState.value.phase == CallPhase.Incoming }
        assertEquals(CallPhase.Outgoing, alice.second.callState.value.phase)
        answer(bob.second, false)
        // Answering alone is not enough: both managers must report connected before the pair is
        // returned.
        waitFor("both connected") { alice.second.callState.value.connected && bob.second.callState.value.connected }
        return alice.second to bob.second
    }

    @Test
    fun recordedCallIsUploadedWithItsDuration() {
        val (a, b) = connectedCall(recording = true)
        assertTrue(a.callState.value.recording)
        // The test waits until a recorder exists, then lets 2 s of real time pass so the file has
        // some length. The check below accepts durations from 100 ms to 10 s.
        waitFor("recording") { a.recorder != null }
        Thread.sleep(2_000)
        val callId = a.callState.value.callId!!
        a.hangUp()
        // Both clients share this process's pending.json, so either one's job may carry both files.
        waitFor("both uploads") { server.recordings.size == 2 && CallRecStore.loadPending(app).isEmpty() }
        for (rec in server.recordings) {
            assertEquals(callId, rec.callId)
            // Each upload is named after the call id with an .m4a suffix.
            assertEquals("$callId.m4a", rec.name)
            assertTrue("duration ${rec.durationMs}", rec.durationMs in 100..10_000)
            assertTrue(rec.bytes.isNotEmpty())
        }
    }

    @Test
    fun uploadRefusedWith401StaysPendingAndIsRetried() = runBlocking {
        val alice = signIn("alice")
        call(alice, "carol") // carol is offline: the call ends at once, but it has an id alice may upload for
        waitFor("offline end") { alice.second.callState.value.phase == CallPhase.Ended }
        val callId = alice.second.callState.value.callId!!
        // A 64-byte file with bytes 0..63 is written under the store directory, named as the
        // recordings above are named.
        val file = File(CallRecStore.getStoreDir(app), "$callId.m4a").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        // The entry is staged with 1000 and 2500; the server must later report 2500 as durationMs.
        RecordingStore.stageAndStart(PendingRecording(callId, file.path, 1000L, 2500L, System.currentTimeMillis()), app)
        val revoked = app.getSharedPreferences("alice-revoked", Context.MODE_PRIVATE)
        // A copied session on the same server whose token is the string revoked makes the first
        // upload fail.
        revoked.edit().putString("server", base).putString("token", "revoked").commit()
        CallRecStore.uploadPending(app, app.newRepository(revoked).api)
        // The refused upload must leave the entry pending and the file on disk.
        assertEquals(listOf(callId), CallRecStore.loadPending(app).map { it.callId })
        assertTrue(file.exists() && server.recordings.isEmpty())
        // Retrying with alice's valid api must clear the pending list, upload exactly one
        // recording with the staged duration and delete the local file.
        CallRecStore.uploadPending(app, alice.first.api)
        assertTrue(CallRecStore.loadPending(app).isEmpty())
        assertEquals(2500L, server.recordings.single().durationMs)
        assertFalse(file.exists())
    }
}
