/*
 * Checks that a server-required build covers the app with the update overlay. The test needs no
 * login: it owns a ChatServer, saves its address straight into preferences, and stops it after
 * each test. It publishes a build with a minimum version, starts the updater's check without
 * waiting on a result, and polls until the required-update title appears.
 */
package com.selletor.app.ui

import android.content.Context
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import app.AppServices
import com.selletor.app.R
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ChatServer

/** A build the server requires covers MainActivity's screens (PhotoScreenContent kind 1, MainComposables.updateOverlay). */
@RunWith(RobolectricTestRunner::class)
class UpdateOverlayTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val server = ChatServer()

    @Before fun start() {
        val url = server.start()
        // commit writes synchronously, so the address is stored before the test body runs.
        rule.activity.getSharedPreferences("selletor", Context.MODE_PRIVATE).edit().putString("server", url).commit()
    }

    @After fun stop() = server.stop()

    @Test
    fun requiredUpdateShowsTheOverlayWithItsInstallButton() {
        // UpdateCardTest treats code 19 as newer than the app, so a minimum of 19 is above the
        // running build and the update becomes required.
        server.publishVersion(20, "0.8.0", ByteArray(1000), minVersionCode = 19)
        // No callback is passed; the overlay itself is awaited below.
        AppServices.updater.check()
        val title = hasText(rule.activity.getString(R.string.update_required_title))
        rule.waitUntil(10_000) { rule.onAllNodes(title).fetchSemanticsNodes().isNotEmpty() }
        // The required text is filled with the published version name, 0.8.0.
        rule.onNode(hasText(rule.activity.getString(R.string.update_required_text, "0.8.0"))).assertExists()
        rule.onNode(hasClickAction() and hasText(rule.activity.getString(R.string.update_install))).assertExists()
    }
}
