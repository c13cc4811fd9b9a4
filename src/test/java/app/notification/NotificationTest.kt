/*
 * Tests the notifications posted while ConnectionService runs, the status one and one per incoming
 * message, read through Robolectric's shadow NotificationManager. Each test logs alice in through
 * MainActivity's UI, which starts the service; the service is then built by hand from the captured
 * start intent and destroyed after the test. Messages come from bob's own client, made by user()
 * in AppUiTest, and the tests wait until the expected notifications appear or are gone.
 */
package app.notification

import com.selletor.app.ui.AppUiTest
import android.app.Notification
import android.app.NotificationManager
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.test.platform.app.InstrumentationRegistry
import app.call.ui.ChatKey
import app.core.AppServices
import com.selletor.app.R
import com.selletor.app.service.ConnectionService
import com.selletor.app.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/** ConnectionService's notifications from MainActivity against the stand-in server: status and new messages. */
@RunWith(RobolectricTestRunner::class)
class NotificationTest : AppUiTest() {
    private var service: ServiceController<ConnectionService>? = null

    /**
     * service stays null if a test fails before the service is built, hence the safe call.
     */
    @After fun stop() { service?.destroy() }

    private val notifications get() = shadowOf(rule.activity.getSystemService(NotificationManager::class.java))

    /**
     * Message notifications are told apart from the status notification by the channel id
     * "messages".
     */
    private fun messageNotifications() = notifications.allNotifications.filter { it.channelId == "messages" }

    private fun Notification.text(key: String) = extras.getCharSequence(key)?.toString()

    /** Alice logs in through the UI; the service login starts is then created. */
    private fun logInAndStartService() {
        logInAsAlice()
        // Robolectric does not run a started service by itself, so the intent the login sent is
        // taken from the shadow application and used to build and create the service.
        val started = shadowOf(rule.activity.application).nextStartedService
        assertEquals(ConnectionService::class.java.name, started.component!!.className)
        service = Robolectric.buildService(ConnectionService::class.java, started).create()
    }

    private fun bobSays(vararg texts: String) = runBlocking {
        val bob = user("bob")
        // Each message is sent with its own key made of "c-" and the text.
        for (text in texts) bob.sendTextMessage(bob.openDirectChat(1), text, "c-$text")
    }

    @Test fun statusNotificationShowsConnected() {
        logInAndStartService()
        rule.waitUntil(10_000) {
            // The status notification is looked up by ConnectionService.jobId and matched on its
            // text until it reads connected.
            notifications.getNotification(ConnectionService.jobId)?.text(Notification.EXTRA_TEXT) == text(R.string.notif_status_connected)
        }
    }

    @Test fun messageFromAnotherUserIsNotifiedAndItsTapOpensTheChat() {
        logInAndStartService()
        bobSays("hello", "hi alice")
        // One notification a message.
        rule.waitUntil(10_000) { messageNotifications().size == 2 }
        // The message notification with the highest id is taken as the latest; its title is the
        // sender's name and its text the last message.
        val posted = notifications.activeNotifications.filter { it.notification.channelId == "messages" }.maxBy { it.id }.notification
        assertEquals("Bob Brown", posted.text(Notification.EXTRA_TITLE))
        assertEquals("hi alice", posted.text(Notification.EXTRA_TEXT))
        // The tap: the content intent reaches the running MainActivity, which opens the chat and drops its notifications.
        posted.contentIntent.send()
        // Sending the PendingIntent only records the activity start; delivering that intent with
        // callActivityOnNewIntent on the UI thread is what reaches the running activity.
        val tapped = shadowOf(rule.activity.application).nextStartedActivity
        rule.runOnUiThread { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(rule.activity, tapped) }
        rule.waitUntil(10_000) { rule.activity.screenState.value == ChatKey(2) }
        rule.waitUntil(10_000) { messageNotifications().isEmpty() }
    }

    @Test fun noNotificationForTheOpenChat() {
        logInAndStartService()
        rule.onNode(hasText("Bob Brown")).performClick()
        // Waits until the repository has a viewed chat and reports itself active, the conditions
        // under which the message below must not notify.
        rule.waitUntil(10_000) { AppServices.repo.viewingChat != null && AppServices.repo.active }
        bobSays("while open")
        waitFor(hasText("while open"))
        // waitForIdle lets any work the message triggered finish before the list is checked empty.
        rule.waitForIdle()
        assertEquals(emptyList<Notification>(), messageNotifications())
    }
}
