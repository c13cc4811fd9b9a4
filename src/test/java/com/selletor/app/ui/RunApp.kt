package com.selletor.app.ui

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.selletor.app.R
import java.io.File
import org.junit.Assume.assumeTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.server.ChatServer

/**
 * Runs the app from MainActivity: sets the server -Dserver (the stand-in server in this process when not
 * given) in the server sheet, logs in with -Dlogin and -Dpassword, prints the texts the screen shows and
 * saves it as target/app-screen.png. Skipped without -Dlogin.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test fun run() {
        val login = System.getProperty("login")
        assumeTrue("run with -Dlogin=… -Dpassword=… [-Dserver=…]", login != null)
        val standIn = if (System.getProperty("server").isNullOrBlank()) ChatServer() else null
        val server = standIn?.start() ?: System.getProperty("server")
        try {
            val text = { id: Int -> rule.activity.getString(id) }
            rule.onNode(hasSetTextAction() and hasText(text(R.string.server_address))).performTextReplacement(server)
            rule.onNode(hasClickAction() and hasText(text(R.string.save))).performClick()
            rule.waitUntil(15_000) {
                rule.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() ||
                    rule.onAllNodes(hasText(text(R.string.server_not_found))).fetchSemanticsNodes().isNotEmpty()
            }
            if (rule.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty()) {
                rule.onNode(hasSetTextAction() and hasText(text(R.string.login_field))).performTextReplacement(login)
                rule.onNode(hasSetTextAction() and hasText(text(R.string.login_password)))
                    .performTextReplacement(System.getProperty("password").orEmpty())
                rule.onNode(hasClickAction() and hasText(text(R.string.login_submit))).performClick()
                // Home, or the login screen's error once the submit is done.
                rule.waitUntil(15_000) {
                    rule.onAllNodes(hasText(text(R.string.logout))).fetchSemanticsNodes().isNotEmpty() ||
                        rule.onAllNodes(hasClickAction() and hasText(text(R.string.login_submit)))
                            .fetchSemanticsNodes().any { SemanticsProperties.Disabled !in it.config }
                }
                rule.waitForIdle()
            }
            println("Screen texts:")
            rule.onAllNodes(isDialog()).fetchSemanticsNodes().plus(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode())
                .forEach { printTexts(it) }
            val file = File("target/app-screen.png")
            file.outputStream().use { rule.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${file.absolutePath}")
        } finally {
            standIn?.stop()
        }
    }

    private fun printTexts(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { println("  " + it.text) }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { println("  [" + it.text + "]") }
        node.children.forEach { printTexts(it) }
    }
}
