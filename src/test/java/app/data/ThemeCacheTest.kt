/*
 * Checks that the themes flow held by AppServices.themes empties when the shared repository logs
 * out and fills again on the next login, against a ChatServer started for each test. Each step
 * runs a repository call through runBlocking and then polls the flow, because the themes list
 * changes after those calls return.
 */
package app.data

import androidx.test.core.app.ApplicationProvider
import app.core.AppServices
import com.selletor.app.App
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ChatServer

/** ThemeCache follows the app's repository (StateFlowCollector): a logout drops the list, the next login fetches it at once. */
@RunWith(RobolectricTestRunner::class)
class ThemeCacheTest {
    private val server = ChatServer()
    private lateinit var base: String

    @Before fun start() { base = server.start(); ApplicationProvider.getApplicationContext<App>() }

    @After fun stop() {
        // Reconnect is turned off before the session is cancelled, so the socket does not dial the
        // server that stop() is about to shut down.
        AppServices.repo.socket.autoReconnect = false
        AppServices.repo.socket.session?.cancel()
        server.stop()
    }

    /**
     * Polls cond every 20 ms and fails the test once 10 seconds pass without it holding.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    @Test
    fun logoutDropsTheThemesAndTheNextLoginFetchesThemWithinTheTenSecondWindow() {
        val repo = AppServices.repo
        val themes = AppServices.themes.themes
        runBlocking { repo.login(base, "alice", "alice-pass") }
        waitFor("the themes after login") { "office" in themes.value }
        runBlocking { repo.logout(null) }
        waitFor("the themes dropped") { themes.value.isEmpty() }
        runBlocking { repo.login(base, "alice", "alice-pass") }
        waitFor("the themes after the second login") { "office" in themes.value }
    }
}
