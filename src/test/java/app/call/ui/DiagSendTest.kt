/*
 * Drives launchDiagSend against a local ChatServer with alice signed in. It checks the toast and
 * the sending flag left behind, both when the log reaches the server and when the server is down.
 */
package app.call.ui

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.data.SessionManager
import com.selletor.app.App
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.ChatServer

/** Sending diagnostics (launchDiagSend → ShowResultToastJob → LogUploadJob) to the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class DiagSendTest {
    private val server = ChatServer()
    private val app get() = ApplicationProvider.getApplicationContext<App>()
    private lateinit var repo: SessionManager

    @Before fun start() {
        val base = server.start()
        repo = app.newRepository(app.getSharedPreferences("alice", Context.MODE_PRIVATE))
        runBlocking { repo.login(base, "alice", "alice-pass") }
    }

    @After fun stop() {
        // Reconnecting is switched off before the session is cancelled, so the socket is not asked
        // to reconnect to a server that is about to stop.
        repo.socket.autoReconnect = false
        repo.socket.session?.cancel()
        server.stop()
    }

    @Test
    fun logLinesReachTheServerAndTheirCountIsToasted() = runBlocking {
        val sending = mutableStateOf(true)
        // The assertions right after this call expect the upload and the toast to be finished once
        // launchDiagSend returns inside runBlocking.
        repo.launchDiagSend(app, sending)
        val received = server.diagLog
        assertTrue(received.any { it.contains("\"event\":\"ws.connect\"") })
        // The success text is formatted with the number of lines the server received, so the
        // toasted count must match that number.
        assertEquals(app.getString(com.selletor.app.R.string.cr_result_success, received.size), ShadowToast.getTextOfLatestToast())
        // sending starts as true and must be back to false once the attempt is over.
        assertFalse(sending.value)
    }

    @Test
    fun stoppedServerToastsTheFailure() = runBlocking {
        // Stopping the server before the send makes the upload fail, so the toast must carry the
        // failure prefix. The toast text doubles as the assertion message.
        server.stop()
        val sending = mutableStateOf(true)
        repo.launchDiagSend(app, sending)
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Sending failed: "))
        assertFalse(sending.value)
    }
}
