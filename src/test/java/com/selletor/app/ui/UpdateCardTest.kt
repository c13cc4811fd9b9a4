package com.selletor.app.ui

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
import com.selletor.app.R
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ChatServer

/** The home screen's update card (PageContentLambda case 2) for what the stand-in server announces. */
@RunWith(RobolectricTestRunner::class)
class UpdateCardTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val server = ChatServer()

    private fun text(id: Int, vararg args: Any) = rule.activity.getString(id, *args)

    private fun waitFor(matcher: SemanticsMatcher) =
        rule.waitUntil(10_000) { rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    @Before fun start() {
        val url = server.start()
        rule.onNode(hasSetTextAction() and hasText(text(R.string.server_address))).performTextReplacement(url)
        rule.onNode(hasClickAction() and hasText(text(R.string.save)) and hasAnyAncestor(isDialog())).performClick()
        rule.waitUntil(10_000) { rule.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
        rule.onNode(hasSetTextAction() and hasText(text(R.string.login_field))).performTextReplacement("alice")
        rule.onNode(hasSetTextAction() and hasText(text(R.string.login_password))).performTextReplacement("alice-pass")
        rule.onNode(hasClickAction() and hasText(text(R.string.login_submit))).performClick()
        waitFor(hasText("Bob Brown"))
    }

    @After fun stop() {
        AppServices.repo.socket.autoReconnect = false
        AppServices.repo.socket.session?.cancel()
        server.stop()
    }

    /** Asks the server for its newest build, as the app does at start; whether it is newer. */
    private fun check(): Boolean? {
        val done = CountDownLatch(1)
        var newer: Boolean? = null
        AppServices.updater.check { newer = it; done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return newer
    }

    @Test
    fun newerBuildShowsTheCardWithItsInstallButton() {
        server.publishVersion(19, "0.7.0", ByteArray(1000))
        assertEquals(true, check())
        waitFor(hasText(text(R.string.update_available_title, "0.7.0")))
        rule.onNode(hasText(text(R.string.update_current_version, "0.6.1"))).assertExists()
        rule.onNode(hasClickAction() and hasText(text(R.string.update_install))).assertExists()
    }

    @Test
    fun noNewerBuildShowsNoCard() {
        assertEquals(false, check())
        rule.waitForIdle()
        assertTrue(rule.onAllNodes(hasText(text(R.string.update_install))).fetchSemanticsNodes().isEmpty())
    }
}
