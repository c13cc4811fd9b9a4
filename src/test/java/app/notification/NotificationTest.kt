package app.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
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
import androidx.test.platform.app.InstrumentationRegistry
import app.call.ui.ChatKey
import app.core.AppServices
import app.data.ChatRepository
import com.selletor.app.App
import com.selletor.app.R
import com.selletor.app.service.ConnectionService
import com.selletor.app.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import stubs.server.ChatServer

/** ConnectionService's notifications from MainActivity against the stand-in server: status and new messages. */
@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val server = ChatServer()
    private lateinit var url: String
    private val others = mutableListOf<ChatRepository>()
    private var service: ServiceController<ConnectionService>? = null

    @Before fun start() { url = server.start() }

    @After fun stop() {
        service?.destroy()
        (others + AppServices.repo).forEach { it.socket.autoReconnect = false; it.socket.session?.cancel() }
        server.stop()
    }

    private fun text(id: Int) = rule.activity.getString(id)

    private fun waitFor(matcher: SemanticsMatcher) =
        rule.waitUntil(10_000) { rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    private val notifications get() = shadowOf(rule.activity.getSystemService(NotificationManager::class.java))

    private fun messageNotifications() = notifications.allNotifications.filter { it.channelId == "messages" }

    private fun Notification.text(key: String) = extras.getCharSequence(key)?.toString()

    /** Alice logs in through the UI; the service login starts is then created. */
    private fun logInAsAlice() {
        rule.onNode(hasSetTextAction() and hasText(text(R.string.server_address))).performTextReplacement(url)
        rule.onNode(hasClickAction() and hasText(text(R.string.save)) and hasAnyAncestor(isDialog())).performClick()
        rule.waitUntil(10_000) { rule.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
        rule.onNode(hasSetTextAction() and hasText(text(R.string.login_field))).performTextReplacement("alice")
        rule.onNode(hasSetTextAction() and hasText(text(R.string.login_password))).performTextReplacement("alice-pass")
        rule.onNode(hasClickAction() and hasText(text(R.string.login_submit))).performClick()
        waitFor(hasText("Bob Brown"))
        val started = shadowOf(rule.activity.application).nextStartedService
        assertEquals(ConnectionService::class.java.name, started.component!!.className)
        service = Robolectric.buildService(ConnectionService::class.java, started).create()
    }

    private fun bobSays(vararg texts: String) = runBlocking {
        val app = rule.activity.application as App
        val bob = app.newRepository(app.getSharedPreferences("other-bob", Context.MODE_PRIVATE)).also { others += it }
        bob.login(url, "bob", "bob-pass")
        for (text in texts) bob.sendTextMessage(bob.openDirectChat(1), text, "c-$text")
    }

    @Test fun statusNotificationShowsConnected() {
        logInAsAlice()
        rule.waitUntil(10_000) {
            notifications.getNotification(ConnectionService.jobId)?.text(Notification.EXTRA_TEXT) == text(R.string.notif_status_connected)
        }
    }

    @Test fun messageFromAnotherUserIsNotifiedAndItsTapOpensTheChat() {
        logInAsAlice()
        bobSays("hello", "hi alice")
        // One notification a message.
        rule.waitUntil(10_000) { messageNotifications().size == 2 }
        val posted = notifications.activeNotifications.filter { it.notification.channelId == "messages" }.maxBy { it.id }.notification
        assertEquals("Bob Brown", posted.text(Notification.EXTRA_TITLE))
        assertEquals("hi alice", posted.text(Notification.EXTRA_TEXT))
        // The tap: the content intent reaches the running MainActivity, which opens the chat and drops its notifications.
        posted.contentIntent.send()
        val tapped = shadowOf(rule.activity.application).nextStartedActivity
        rule.runOnUiThread { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(rule.activity, tapped) }
        rule.waitUntil(10_000) { rule.activity.screenState.value == ChatKey(2) }
        rule.waitUntil(10_000) { messageNotifications().isEmpty() }
    }

    @Test fun noNotificationForTheOpenChat() {
        logInAsAlice()
        rule.onNode(hasText("Bob Brown")).performClick()
        rule.waitUntil(10_000) { AppServices.repo.viewingChat != null && AppServices.repo.active }
        bobSays("while open")
        waitFor(hasText("while open"))
        rule.waitForIdle()
        assertEquals(emptyList<Notification>(), messageNotifications())
    }
}
