package com.selletor.app.ui

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import app.AppServices
import app.data.SessionManager
import app.data.ConnectionState
import com.selletor.app.App
import com.selletor.app.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.robolectric.Shadows.shadowOf
import stubs.server.ChatServer

/** What the UI tests share: MainActivity's compose rule, the stand-in server, other users' clients, alice's login. */
abstract class AppUiTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    protected val server = ChatServer()
    protected lateinit var url: String
    /** Other users' repositories, closed after the test with the app's own. */
    protected val others = mutableListOf<SessionManager>()
    protected val app get() = rule.activity.application as App

    @Before fun startServer() { url = server.start() }

    @After fun stopServer() {
        (others + AppServices.repo).forEach { it.socket.autoReconnect = false; it.socket.session?.cancel() }
        server.stop()
    }

    protected fun text(id: Int, vararg args: Any) = rule.activity.getString(id, *args)

    protected fun waitFor(matcher: SemanticsMatcher) =
        rule.waitUntil(10_000) { rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    protected fun shown(matcher: SemanticsMatcher) = rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()

    /** Runs the main looper (where the call managers work) and the compose clock until the condition holds. */
    protected fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            rule.mainClock.advanceTimeBy(50)
            if (cond()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** Another user signed in on its own repository. */
    protected fun user(login: String): SessionManager =
        app.newRepository(app.getSharedPreferences("other-$login", Context.MODE_PRIVATE)).also {
            others += it
            runBlocking { it.login(url, login, "$login-pass") }
        }

    /** Saves the server in the sheet that opens by itself, logs alice in on the login screen and waits for her list. */
    protected fun logInAsAlice() {
        rule.onNode(hasSetTextAction() and hasText(text(R.string.server_address))).performTextReplacement(url)
        rule.onNode(hasClickAction() and hasText(text(R.string.save)) and hasAnyAncestor(isDialog())).performClick()
        rule.waitUntil(10_000) { rule.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
        rule.onNode(hasSetTextAction() and hasText(text(R.string.login_field))).performTextReplacement("alice")
        rule.onNode(hasSetTextAction() and hasText(text(R.string.login_password))).performTextReplacement("alice-pass")
        rule.onNode(hasClickAction() and hasText(text(R.string.login_submit))).performClick()
        waitFor(hasText("Bob Brown"))
    }

    /** Alice signed in on the app's own repository, without the login screen, once her socket is up. */
    protected fun signInAlice() {
        runBlocking { AppServices.repo.login(url, "alice", "alice-pass") }
        waitFor("alice's socket") { AppServices.repo.socket.state.value == ConnectionState.Connected }
    }
}
