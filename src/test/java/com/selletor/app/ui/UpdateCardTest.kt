/*
 * Logs alice in before each test, publishes a build on the server, and runs the updater's check
 * directly. The test then looks for the home screen's update card. check blocks the test thread on
 * a latch until the callback reports whether the build is newer. The latch makes the callback's
 * write to newer visible after await returns.
 */
package com.selletor.app.ui

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import app.AppServices
import com.selletor.app.R
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home screen's update card (PageContentLambda case 2) for what the stand-in server announces. */
@RunWith(RobolectricTestRunner::class)
class UpdateCardTest : AppUiTest() {
    @Before fun start() = logInAsAlice()

    /** Asks the server for its newest build, as the app does at start; whether it is newer. */
    private fun check(): Boolean? {
        val done = CountDownLatch(1)
        var newer: Boolean? = null
        AppServices.updater.check { newer = it; done.countDown() }
        // Fails the test if the callback does not run within 10 seconds, instead of returning
        // null.
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return newer
    }

    @Test
    fun newerBuildShowsTheCardWithItsInstallButton() {
        // Version code 19, name 0.7.0, and 1000 zero bytes as the package.
        server.publishVersion(19, "0.7.0", ByteArray(1000))
        assertEquals(true, check())
        waitFor(hasText(text(R.string.update_available_title, "0.7.0")))
        // The card is expected to show the running app's version as 0.6.1.
        rule.onNode(hasText(text(R.string.update_current_version, "0.6.1"))).assertExists()
        rule.onNode(hasClickAction() and hasText(text(R.string.update_install))).assertExists()
    }

    @Test
    fun noNewerBuildShowsNoCard() {
        // With nothing published, the check reports false.
        assertEquals(false, check())
        // Waits for recomposition to finish so that a missing card is not just one not yet drawn.
        rule.waitForIdle()
        assertTrue(rule.onAllNodes(hasText(text(R.string.update_install))).fetchSemanticsNodes().isEmpty())
    }
}
