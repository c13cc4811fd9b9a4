package com.selletor.app.ui

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import app.AppServices
import com.selletor.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.ChatServer

/** The about screen the own avatar opens on home, and its send-diagnostics button (ActionHandler kind 0). */
@RunWith(RobolectricTestRunner::class)
class AboutScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val server = ChatServer()
    private lateinit var url: String

    private fun text(id: Int, vararg args: Any) = rule.activity.getString(id, *args)

    private fun waitFor(matcher: SemanticsMatcher) =
        rule.waitUntil(10_000) { rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    @Before fun start() {
        url = server.start()
        rule.onNode(hasSetTextAction() and hasText(text(R.string.server_address))).performTextReplacement(url)
        rule.onNode(hasClickAction() and hasText(text(R.string.save)) and hasAnyAncestor(isDialog())).performClick()
        rule.waitUntil(10_000) { rule.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
        rule.onNode(hasSetTextAction() and hasText(text(R.string.login_field))).performTextReplacement("alice")
        rule.onNode(hasSetTextAction() and hasText(text(R.string.login_password))).performTextReplacement("alice-pass")
        rule.onNode(hasClickAction() and hasText(text(R.string.login_submit))).performClick()
        waitFor(hasText("Bob Brown"))
        rule.onNode(hasContentDescription(text(R.string.view_profile))).performClick()
    }

    @After fun stop() {
        AppServices.repo.socket.autoReconnect = false
        AppServices.repo.socket.session?.cancel()
        server.stop()
    }

    @Test
    fun showsAppVersionServerWithItsVersionAndTheUser() {
        waitFor(hasText(text(R.string.about_status_label, "selletor-stub 1.0")))
        val about = hasAnyAncestor(isDialog())
        rule.onNode(hasText(text(R.string.about_version, "0.6.1", 18)) and about).assertExists()
        rule.onNode(hasText(url) and about).assertExists()
        rule.onNode(hasText("Alice Adams") and about).assertExists()
    }

    @Test
    fun sendingDiagnosticsDeliversTheLogAndToastsItsCount() {
        waitFor(hasText("Alice Adams") and hasAnyAncestor(isDialog()))
        rule.onNode(hasClickAction() and hasText(text(R.string.cr_copy))).performClick()
        rule.waitUntil(10_000) { ShadowToast.getTextOfLatestToast() != null }
        val received = server.diagLog
        assertTrue(received.any { it.contains("\"event\":\"diag.manual_send\"") })
        assertTrue(received.any { it.contains("\"event\":\"ws.connect\"") })
        assertEquals(text(R.string.cr_result_success, received.size), ShadowToast.getTextOfLatestToast())
        // The button is enabled again once the result is in.
        waitFor(hasClickAction() and hasText(text(R.string.cr_copy)))
    }
}
