/*
 * Drives MainActivity through the server sheet, the login form, the menu and the logout dialog.
 * Nodes are found by the app's string resources, and the results are checked in the "selletor"
 * SharedPreferences under the keys "server" and "token". The helpers tell fields from buttons by
 * their set-text or click action. dialogButton also requires a dialog ancestor, because a label
 * such as logout appears both in the menu and in its confirm dialog. Login state is confirmed by
 * the view_profile description, which the tests expect only on home.
 */
package com.selletor.app.ui

import android.content.Context
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.selletor.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app from MainActivity against the stand-in server: server address, login, logout, connection. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppUiTest() {
    /**
     * A getter, so each read goes through the current activity.
     */
    private val prefs get() = rule.activity.getSharedPreferences("selletor", Context.MODE_PRIVATE)

    private fun field(label: Int) = rule.onNode(hasSetTextAction() and hasText(text(label)))

    private fun button(label: Int) = rule.onNode(hasClickAction() and hasText(text(label)))

    private fun dialogButton(label: Int) = rule.onNode(hasClickAction() and hasText(text(label)) and hasAnyAncestor(isDialog()))

    /** The server sheet opens by itself while no server is saved. */
    private fun saveServer(address: String) {
        field(R.string.server_address).performTextReplacement(address)
        dialogButton(R.string.save).performClick()
    }

    private fun logIn(login: String, password: String) {
        field(R.string.login_field).performTextReplacement(login)
        field(R.string.login_password).performTextReplacement(password)
        button(R.string.login_submit).performClick()
    }

    @Test fun wrongServerIsNotFoundRightOneIsSaved() {
        saveServer("http://127.0.0.1:1")
        waitFor(hasText(text(R.string.server_not_found)))
        // A failed address must leave nothing saved.
        assertNull(prefs.getString("server", null))
        saveServer("$url/")
        // The sheet is a dialog, so no dialog left means the address was accepted.
        rule.waitUntil(10_000) { rule.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
        // The address is typed with a trailing slash but expected to be saved without it, so
        // "$url/" must become url.
        assertEquals(url, prefs.getString("server", null))
        rule.onNode(hasText(url)).assertExists()
    }

    @Test fun wrongPasswordThenRightOneReachesHome() {
        saveServer(url)
        rule.waitUntil(10_000) { rule.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
        logIn("alice", "wrong")
        // Either the app's own login error or a server message containing "invalid" in any letter
        // case is accepted.
        waitFor(hasText(text(R.string.error_login)) or hasText("invalid", substring = true, ignoreCase = true))
        rule.onNode(hasContentDescription(text(R.string.view_profile))).assertDoesNotExist()
        logIn("alice", "alice-pass")
        waitFor(hasContentDescription(text(R.string.view_profile)))
        // A successful login must store a token.
        assertEquals(true, prefs.getString("token", null) != null)
    }

    @Test fun logoutAfterConfirmReturnsToLogin() {
        logInAsAlice()
        rule.onNode(hasContentDescription(text(R.string.menu))).performClick()
        // The first logout click is the menu item, and the second, inside the dialog, confirms it.
        button(R.string.logout).performClick()
        dialogButton(R.string.logout).performClick()
        waitFor(hasText(text(R.string.login_submit)))
        // Confirming logout must remove the stored token.
        assertNull(prefs.getString("token", null))
    }

    @Test fun revokedSessionReturnsToLoginWithTheNote() {
        logInAsAlice()
        waitFor(hasText(text(R.string.updating)))
        // Revokes sessions for user id 1, the id alice's saved messages open as elsewhere.
        server.revokeSessions(1)
        // A list refresh still running when the socket closes ends in 401 and logs out with the expired note.
        waitFor(hasText(text(R.string.err_session_revoked)) or hasText(text(R.string.err_session_expired)))
        // After the note, the login form must be back.
        button(R.string.login_submit).assertExists()
    }

    @Test fun homeShowsConnected() {
        logInAsAlice()
        // Passes as soon as the updating text shows, and fails if waitFor runs out first.
        waitFor(hasText(text(R.string.updating)))
    }
}
