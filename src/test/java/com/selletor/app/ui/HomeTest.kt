/*
 * Runs MainActivity under Robolectric with the inherited rule and checks the home chat list
 * against the server. Each test sets up data by sending messages as other users' SessionManagers,
 * either before or after logInAsAlice. Messages sent before login appear in the first list load,
 * and messages sent after it must arrive as live updates. Order checks compare the top edge of
 * each name's node in root coordinates, so a smaller top means higher in the list. Navigation
 * checks read the activity's screenState.
 */
package com.selletor.app.ui

import android.content.Intent
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import app.call.ui.ChatKey
import app.call.ui.formatMessageTime
import app.call.ui.formatTime
import app.core.AppServices
import app.data.AvatarCache
import app.data.SessionManager
import com.selletor.app.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.time.ZonedDateTime

/** The home screen from MainActivity against the stand-in server: chat list, previews, unread, opening chats. */
@RunWith(RobolectricTestRunner::class)
class HomeTest : AppUiTest() {
    private fun say(from: SessionManager, toUser: Int, text: String) = runBlocking {
        // openDirectChat gives the chat id, and the last argument is built from the text, for
        // example "hi alice" gives "c-hi alice".
        from.sendTextMessage(from.openDirectChat(toUser), text, "c-$text")
    }

    /**
     * fetchSemanticsNode fails unless exactly one node matches, so each name compared must appear
     * only once on screen.
     */
    private fun top(name: String) = rule.onNode(hasText(name)).fetchSemanticsNode().boundsInRoot.top

    @Test fun listShowsContactsAndGroupWithPreviews() {
        val bob = user("bob")
        // Ids 1 and 3 are the users the other tests open as alice's own chat and Carol Clark's
        // chat.
        val group = runBlocking { bob.createGroup("Team", listOf(1, 3)) }
        runBlocking { bob.sendTextMessage(group.id, "hello team", "c-team") }
        say(bob, 1, "hi alice")
        logInAsAlice()
        // The group's preview appears only once the list has loaded with the messages sent above,
        // so positions are read after this.
        waitFor(hasText("hello team"))
        for (name in listOf("Bob Brown", "Carol Clark", "Dave Davis", "Team", "hi alice")) rule.onNode(hasText(name)).assertExists()
        // The latest activity comes first: bob's direct message is newer than the group's.
        assertTrue(top("Bob Brown") < top("Team"))
        // Carol's chat has no message in this test, so it must sort below the group, which has
        // activity.
        assertTrue(top("Team") < top("Carol Clark"))
    }

    @Test fun messageFromAnotherUserMovesItsChatToTopWithUnreadBadge() {
        logInAsAlice()
        waitFor(hasText(text(R.string.updating)))
        // Before Dave writes, Bob Brown is above Dave Davis, and the last assertion expects this
        // order to flip.
        assertTrue(top("Bob Brown") < top("Dave Davis"))
        val dave = user("dave")
        // The list refresh that follows the socket's hello must land first: its older snapshot would replace the preview.
        Thread.sleep(1_000)
        rule.waitForIdle()
        say(dave, 1, "ping")
        waitFor(hasText("ping"))
        // One message from Dave gives an unread badge whose description is unread_count filled
        // with 1.
        waitFor(hasContentDescription(text(R.string.unread_count, 1)))
        assertTrue(top("Dave Davis") < top("Bob Brown"))
    }

    @Test fun contactOpensItsChat() {
        logInAsAlice()
        rule.onNode(hasText("Carol Clark")).performClick()
        // Clicking Carol Clark must switch screenState to her chat key, 3; waitUntil fails after
        // 10 seconds otherwise.
        rule.waitUntil(10_000) { rule.activity.screenState.value == ChatKey(3) }
    }

    @Test fun savedMessagesOpenTheChatWithOneself() {
        logInAsAlice()
        // Saved messages sits in the menu, so the menu must be opened first.
        rule.onNode(hasContentDescription(text(R.string.menu))).performClick()
        rule.onNode(hasText(text(R.string.saved_messages))).performClick()
        rule.waitUntil(10_000) { rule.activity.screenState.value == ChatKey(1) }
        assertEquals(ChatKey(1), rule.activity.screenState.value)
    }

    @Test fun ownAvatarIsDownloadedIntoTheCache() {
        logInAsAlice()
        val me = AppServices.repo.meState.value!!
        // The cache key is built from the avatar and the user id; me.avatar!! throws if the
        // logged-in user has no avatar.
        rule.waitUntil(10_000) { AppServices.avatars.memCache.get(AvatarCache.cacheKey(me.avatar!!, me.id)) != null }
    }

    @Test fun messageNotificationIntentOpensItsChat() {
        logInAsAlice()
        val intent = Intent(rule.activity, MainActivity::class.java).putExtra("open_user", 2)
        // setup() runs the activity through create, start and resume, and screenState is read at
        // once with no wait, so the open_user extra must take effect during setup.
        val opened = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        assertEquals(ChatKey(2), opened.screenState.value)
    }

    @Test fun aChatActiveYesterdayShowsTheDayAndTime() {
        // This is yesterday at 14:05 local time, as an ISO instant string, and it needs no login
        // or screen.
        val yesterday = ZonedDateTime.now().minusDays(1).withHour(14).withMinute(5).toInstant().toString()
        assertEquals(text(R.string.yesterday_at, formatTime(yesterday)), formatMessageTime(yesterday))
    }
}
