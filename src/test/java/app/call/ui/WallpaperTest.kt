package app.call.ui

import com.selletor.app.ui.AppUiTest
import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import app.core.AppServices
import com.selletor.app.R
import com.selletor.app.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The company theme behind the chat (ThemedBackgroundContent): its colour and tiled pattern, from MainActivity. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WallpaperTest : AppUiTest() {
    /** Alice (company 1) logs in and opens the chat with bob. */
    private fun openChat() {
        logInAsAlice()
        rule.onNode(hasText("Bob Brown")).performClick()
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(text(R.string.chat_no_messages))).fetchSemanticsNodes().isNotEmpty() }
    }

    /** The colours of a band of the empty chat's background, between the top bar and the centred note. */
    private fun backgroundColours(): Set<Int> {
        val shot = rule.onRoot().captureToImage().asAndroidBitmap().copy(Bitmap.Config.ARGB_8888, false)
        val colours = HashSet<Int>()
        for (y in shot.height / 4 until shot.height * 2 / 5 step 2) for (x in 0 until shot.width step 2) colours += shot.getPixel(x, y)
        return colours
    }

    private fun waitForBackground(check: (Set<Int>) -> Boolean) = rule.waitUntil(10_000) { check(backgroundColours()) }

    @Test fun companyThemeShowsItsColourAndPatternAndFollowsCompanyUpdate() {
        openChat()
        // "office": #E8EEF4 with the pattern's dots drawn over it.
        waitForBackground { 0xFFE8EEF4.toInt() in it && it.size > 1 }
        server.setCompanyTheme(1, "plain")
        waitForBackground { it == setOf(0xFFF4F4F4.toInt()) }
    }

    @Test fun malformedColourLeavesTheDefaultBackgroundWithoutPattern() {
        server.setCompanyTheme(1, "faulty")
        openChat()
        rule.waitUntil(10_000) { AppServices.themes.themes.value.containsKey("faulty") }
        rule.waitForIdle()
        val colours = backgroundColours()
        assertEquals(1, colours.size)
        assertTrue(0xFFE8EEF4.toInt() !in colours)
    }
}
