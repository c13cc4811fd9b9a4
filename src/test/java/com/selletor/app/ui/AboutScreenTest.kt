/*
 * Opens the about dialog from the own-profile button after alice logs in, then checks what it
 * shows and the diagnostics send. The first test reads the server status, the app version, the
 * server URL and the user's name inside the dialog. The second presses the send button, waits for
 * the toast, reads the log lines the ChatServer received and matches the toast's count to their
 * number.
 */
package com.selletor.app.ui

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.performClick
import com.selletor.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The about screen the own avatar opens on home, and its send-diagnostics button (ActionHandler kind 0). */
@RunWith(RobolectricTestRunner::class)
class AboutScreenTest : AppUiTest() {
    @Before fun start() {
        logInAsAlice()
        rule.onNode(hasContentDescription(text(R.string.view_profile))).performClick()
    }

    @Test
    fun showsAppVersionServerWithItsVersionAndTheUser() {
        waitFor(hasText(text(R.string.about_status_label, "selletor-stub 1.0")))
        // Matching only nodes inside a dialog keeps text the home screen also shows, such as
        // alice's name, from matching.
        val about = hasAnyAncestor(isDialog())
        rule.onNode(hasText(text(R.string.about_version, "0.6.1", 18)) and about).assertExists()
        rule.onNode(hasText(url) and about).assertExists()
        rule.onNode(hasText("Alice Adams") and about).assertExists()
    }

    @Test
    fun sendingDiagnosticsDeliversTheLogAndToastsItsCount() {
        waitFor(hasText("Alice Adams") and hasAnyAncestor(isDialog()))
        rule.onNode(hasClickAction() and hasText(text(R.string.cr_copy))).performClick()
        // The toast marks the end of the send, so diagLog is read after it.
        rule.waitUntil(10_000) { ShadowToast.getTextOfLatestToast() != null }
        val received = server.diagLog
        assertTrue(received.any { it.contains("\"event\":\"diag.manual_send\"") })
        assertTrue(received.any { it.contains("\"event\":\"ws.connect\"") })
        // The count in the toast must equal the number of log lines the server received.
        assertEquals(text(R.string.cr_result_success, received.size), ShadowToast.getTextOfLatestToast())
        // The button is enabled again once the result is in.
        waitFor(hasClickAction() and hasText(text(R.string.cr_copy)))
    }
}
