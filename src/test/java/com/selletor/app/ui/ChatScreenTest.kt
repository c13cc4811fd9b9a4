/*
 * Drives the chat screen of MainActivity with Compose test matchers while the logged-in UI user
 * chats with a second user, whose session runs on its own repository against the test server. Each
 * test logs in, navigates to a ChatKey for the peer's user id, acts on the screen, then checks the
 * screen's nodes and the chatStates and contactsState flows of both repositories. The helpers
 * share the rule's activity, and openChatWith must run after login. The @Before step clears
 * FileProvider's static cache, and the @After step stops VoicePlayer, so neither carries state
 * into the next test.
 */
package com.selletor.app.ui

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File
import app.voice.VoicePlayer
import org.robolectric.Shadows.shadowOf
import android.Manifest
import android.os.Looper
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.click
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import android.graphics.Bitmap
import app.call.ui.LoadCachedBitmapCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.robolectric.annotation.GraphicsMode
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import app.call.ui.ChatKey
import app.core.AppServices
import com.selletor.app.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chat screen from MainActivity against the stand-in server, with a second user on its own repository. */
@RunWith(RobolectricTestRunner::class)
class ChatScreenTest : AppUiTest() {
    @Before fun start() {
        // FileProvider keeps its paths per authority in a static map, which would still hold an earlier test's folders.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After fun stop() {
        // A voice test can leave VoicePlayer playing. Stopping it on the UI thread keeps its
        // player from reaching the next test.
        rule.runOnUiThread { VoicePlayer.stop() }
    }

    /**
     * Finds a text field by the text of a string resource shown in it, which is how the login and
     * server fields are told apart.
     */
    private fun field(label: Int) = rule.onNode(hasSetTextAction() and hasText(text(label)))

    private fun openChatWith(login: String) {
        // Navigation has to run on the UI thread. Waiting for a text-input node means the chat's
        // message field exists before the caller types.
        rule.runOnUiThread { rule.activity.navigateTo(ChatKey(server.userId(login))) }
        waitFor(hasSetTextAction())
    }

    /**
     * This is a getter, so the node is looked up again on each use. The send button only exists
     * while the field holds non-blank text.
     */
    private val sendButton get() = rule.onNode(hasClickAction() and hasContentDescription(text(R.string.chat_send)))

    private fun send(message: String) {
        // Types into the only text-input node, so this assumes the chat shows a single editable
        // field.
        rule.onNode(hasSetTextAction()).performTextInput(message)
        sendButton.performClick()
    }

    @Test fun olderPageLoadsWhenTheTopOfTheHistoryIsReached() {
        val bob = user("bob")
        val chatId = runBlocking { bob.openDirectChat(server.userId("alice")) }
        // Each message gets text m0..m59 and a distinct client id c0..c59.
        runBlocking { repeat(60) { bob.api.sendMessage(chatId, "m$it", "c$it") } }
        logInAsAlice()
        openChatWith("bob")
        waitFor(hasText("m59"))
        // Only the newest 50 of the 60 messages are loaded at opening, which is m10..m59.
        assertEquals(50, AppServices.repo.chatStates.value[chatId]!!.messages.size)
        val list = rule.onNode(hasScrollToNodeAction())
        // m10 is the oldest loaded message, so scrolling to it reaches the top of the first page
        // and triggers the older load.
        list.performScrollToNode(hasText("m10"))
        // Waits on the repository rather than the screen, since m0..m9 arrive asynchronously.
        rule.waitUntil(10_000) { AppServices.repo.chatStates.value[chatId]!!.messages.size == 60 }
        list.performScrollToNode(hasText("m0"))
        rule.onNode(hasText("m0")).assertExists()
    }

    @Test fun sentTextShowsPendingThenSentAndReachesTheOtherUser() {
        val bob = user("bob")
        val chatId = runBlocking { bob.openDirectChat(server.userId("alice")) }
        logInAsAlice()
        openChatWith("bob")
        // The top bar: the peer's name and presence, and the call buttons.
        waitFor(hasText("Bob Brown"))
        waitFor(hasText(text(R.string.user_online)))
        rule.onNode(hasClickAction() and hasContentDescription(text(R.string.chat_call_video))).assertExists()
        // Whitespace alone leaves no send button, so a blank message can't be sent. The field is
        // then cleared before the real text goes in.
        rule.onNode(hasSetTextAction()).performTextInput("   ")
        sendButton.assertDoesNotExist()
        rule.onNode(hasSetTextAction()).performTextReplacement("")
        send("hello bob")
        waitFor(hasContentDescription(text(R.string.chat_sent)))
        rule.onNode(hasText("hello bob")).assertExists()
        // The receiving side gets the text over its own socket, so it is polled for up to 10 s.
        rule.waitUntil(10_000) { bob.chatStates.value[chatId]?.messages?.any { it.text == "hello bob" } == true }
        // Exactly one message on the receiving side means the text was delivered once.
        assertEquals(1, bob.chatStates.value[chatId]!!.messages.size)
    }

    @Test fun failedSendIsRetriedThenSent() {
        logInAsAlice()
        openChatWith("bob")
        // With the server stopped, the send fails and the message shows a retry action.
        server.stop()
        send("while offline")
        waitFor(hasText(text(R.string.chat_retry)))
        // The server comes back (on another port, which the app's server setting then names).
        val again = server.start()
        // commit() writes synchronously, so the retry below already reads the new address.
        rule.activity.getSharedPreferences("selletor", Context.MODE_PRIVATE).edit().putString("server", again).commit()
        rule.onNode(hasClickAction() and hasText(text(R.string.chat_retry))).performClick()
        waitFor(hasContentDescription(text(R.string.chat_sent)))
        rule.onNode(hasText(text(R.string.chat_retry))).assertDoesNotExist()
        // single() also asserts that the UI user's repository holds exactly one chat.
        val chat = AppServices.repo.chatStates.value.values.single()
        assertEquals(listOf("while offline"), chat.messages.map { it.text })
        // After the retry the text is in messages once and nothing is left in pending, so the
        // failed attempt was not kept as a second copy.
        assertTrue(chat.pending.isEmpty())
    }

    @Test fun readingAChatClearsItsUnreadCountAndTheSenderSeesItRead() {
        val bob = user("bob")
        val bobId = server.userId("bob")
        val chatId = runBlocking { bob.openDirectChat(server.userId("alice")) }
        runBlocking { bob.sendTextMessage(chatId, "are you there?", "q1") }
        val question = bob.chatStates.value[chatId]!!.messages.single()
        logInAsAlice()
        // Right after login, before the chat is opened, the contact shows one unread message.
        assertEquals(1, AppServices.repo.contactsState.value.single { it.id == bobId }.unread)
        openChatWith("bob")
        waitFor(hasText("are you there?"))
        rule.waitUntil(10_000) { AppServices.repo.contactsState.value.single { it.id == bobId }.unread == 0 }
        // Opening the chat reports it read up to the question, and the sender receives that as
        // peerLastReadId.
        rule.waitUntil(10_000) { bob.chatStates.value[chatId]!!.peerLastReadId == question.id }

        send("yes")
        waitFor(hasContentDescription(text(R.string.chat_sent)))
        rule.waitUntil(10_000) { bob.chatStates.value[chatId]!!.messages.any { it.text == "yes" } }
        // When the other user resets his unread count, the reply is reported read, and the sent
        // mark changes to the seen mark.
        rule.runOnUiThread { bob.resetUnread(chatId) }
        waitFor(hasContentDescription(text(R.string.chat_seen)))
    }

    /** A file in the cache folder the app's FileProvider serves, and its content: URI. */
    private fun shared(name: String, bytes: ByteArray): android.net.Uri {
        // The file goes under files/picked in the cache folder, which the provider authority
        // serves. mkdirs creates the folder on first use.
        val file = File(rule.activity.cacheDir, "files/picked/$name").apply { parentFile!!.mkdirs(); writeBytes(bytes) }
        return FileProvider.getUriForFile(rule.activity, "com.selletor.app.files", file)
    }

    @Test fun twoPickedFilesArriveAtTheOtherUserWithNamesAndSizes() {
        val bob = user("bob")
        val chatId = runBlocking { bob.openDirectChat(server.userId("alice")) }
        logInAsAlice()
        openChatWith("bob")
        val first = shared("notes.txt", ByteArray(1234) { 'a'.code.toByte() })
        // The two files have different sizes, so the assertion can tell them apart by size as well
        // as by name.
        val second = shared("plan.pdf", ByteArray(4321) { 7 })
        rule.onNode(hasClickAction() and hasContentDescription(text(R.string.chat_attach))).performClick()
        // The attach button starts ACTION_GET_CONTENT for a result. Robolectric records that
        // request instead of opening a picker.
        val picker = shadowOf(rule.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        val result = Intent().apply {
            // ClipData with two URIs models a multi-select answer: newRawUri holds the first, and
            // addItem adds the second.
            clipData = ClipData.newRawUri("", first).apply { addItem(ClipData.Item(second)) }
        }
        // receiveResult delivers the result to the activity's pending request, as if the picker
        // had returned.
        rule.runOnUiThread { shadowOf(rule.activity).receiveResult(picker.intent, Activity.RESULT_OK, result) }
        rule.waitUntil(10_000) { bob.chatStates.value[chatId]?.messages?.size == 2 }
        // Each entry has the form (kind to name) to size, e.g. ("file" to "notes.txt") to 1234.
        val files = bob.chatStates.value[chatId]!!.messages.map { it.kind to it.file!!.name to it.file!!.size }
        // Each file uploads on its own, so they may arrive in either order.
        assertEquals(setOf("file" to "notes.txt" to 1234L, "file" to "plan.pdf" to 4321L), files.toSet())
        waitFor(hasText("plan.pdf"))
    }

    @Test fun userWhoCannotSendFilesHasNoAttach() {
        // Logs in through the screens instead of logInAsAlice. It sets the server address and
        // saves, then waits for that dialog to close before the login fields can be used.
        field(R.string.server_address).performTextReplacement(url)
        rule.onNode(hasClickAction() and hasText(text(R.string.save))).performClick()
        rule.waitUntil(10_000) { rule.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
        field(R.string.login_field).performTextReplacement("carol")
        field(R.string.login_password).performTextReplacement("carol-pass")
        rule.onNode(hasClickAction() and hasText(text(R.string.login_submit))).performClick()
        // The profile button marks the logged-in home screen.
        waitFor(hasContentDescription(text(R.string.view_profile)))
        openChatWith("alice")
        rule.onNode(hasContentDescription(text(R.string.chat_attach))).assertDoesNotExist()
        // For this account, the chat shows neither the attach control nor the audio-call control.
        rule.onNode(hasContentDescription(text(R.string.chat_call_audio))).assertDoesNotExist()
    }

    @Test fun openingAReceivedFileDownloadsItAndStartsAViewIntent() {
        val bob = user("bob")
        val chatId = runBlocking { bob.openDirectChat(server.userId("alice")) }
        // Byte values cycle through 0..250, so a shifted or truncated download would not compare
        // equal.
        val bytes = ByteArray(3000) { (it % 251).toByte() }
        val uri = shared("report.txt", bytes)
        val sent = runBlocking {
            // The other user uploads through his API with client id f1. The returned message
            // carries the file id that the download path uses.
            bob.api.uploadFile(chatId, rule.activity.contentResolver, uri, "report.txt", "text/plain", bytes.size.toLong(), "f1")
        }.message
        logInAsAlice()
        openChatWith("bob")
        waitFor(hasText("report.txt"))
        rule.onNode(hasClickAction() and hasText("report.txt")).performClick()
        // peekNextStartedActivity leaves the intent in place for nextStartedActivity below. The
        // wait covers the download that runs before the view intent starts.
        rule.waitUntil(10_000) { shadowOf(rule.activity).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        val view = shadowOf(rule.activity).nextStartedActivity
        assertEquals("text/plain", view.type)
        val local = File(rule.activity.cacheDir, "files/${sent.file!!.id}/report.txt")
        assertTrue(bytes.contentEquals(local.readBytes()))
        // The view intent grants read access to its URI, so the app that opens it can read the
        // file.
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }
    private fun startRecording(): File {
        // RECORD_AUDIO is granted first, so tapping record doesn't stop at a permission request.
        // The voice-send control shows once recording runs.
        shadowOf(rule.activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        rule.onNode(hasClickAction() and hasContentDescription(text(R.string.chat_record))).performClick()
        waitFor(hasContentDescription(text(R.string.chat_voice_send)))
        // single() needs voice-rec to hold only this recording's output file.
        return File(rule.activity.cacheDir, "voice-rec").listFiles()!!.single()
    }

    @Test fun recordedVoiceMessageReachesTheOtherUserWithItsDuration() {
        val bob = user("bob")
        val chatId = runBlocking { bob.openDirectChat(server.userId("alice")) }
        logInAsAlice()
        openChatWith("bob")
        val recording = startRecording()
        // Robolectric's MediaRecorder writes nothing: the test puts the recorded bytes into its output file.
        recording.writeBytes(ByteArray(2048) { it.toByte() })
        // Advancing the main looper by 1.5 s gives the recording its length. The duration check
        // below accepts 1500..3000 ms.
        rule.runOnUiThread { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)) }
        rule.onNode(hasContentDescription(text(R.string.chat_voice_send))).performClick()
        rule.waitUntil(10_000) { bob.chatStates.value[chatId]?.messages?.size == 1 }
        val voice = bob.chatStates.value[chatId]!!.messages.single()
        assertEquals("voice" to 2048L, voice.kind to voice.file!!.size)
        assertTrue(voice.file!!.durationMs!! in 1500L..3000L)
        // The message hint returning shows the input has left recording mode.
        waitFor(hasText(text(R.string.chat_message_hint)))
    }

    @Test fun tooShortRecordingIsDroppedWithTheToast() {
        logInAsAlice()
        openChatWith("bob")
        val recording = startRecording()
        // No looper time passes between starting and sending, so the recording is too short.
        rule.onNode(hasContentDescription(text(R.string.chat_voice_send))).performClick()
        rule.waitForIdle()
        assertEquals(text(R.string.chat_voice_too_short), ShadowToast.getTextOfLatestToast())
        // The short recording's file is deleted, and no chat holds a pending or sent message.
        assertTrue(!recording.exists())
        assertTrue(AppServices.repo.chatStates.value.values.all { it.pending.isEmpty() && it.messages.isEmpty() })
    }

    @Test fun tappingAReceivedVoiceMessageDownloadsItAndPlaysFromTheTappedFraction() {
        val bob = user("bob")
        val chatId = runBlocking { bob.openDirectChat(server.userId("alice")) }
        // Byte values cycle through 0..100, so a misplaced byte would fail the comparison.
        val bytes = ByteArray(5000) { (it % 101).toByte() }
        val file = File(rule.activity.cacheDir, "bob-voice.m4a").apply { writeBytes(bytes) }
        // The upload states a length of 8000 ms, with client id v1.
        val sent = runBlocking { bob.api.uploadVoice(chatId, file, "audio/mp4", 8000, "v1") }.message
        // Robolectric's MediaPlayer plays whatever it is told is an 8 s clip.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(8000, 0) }
        logInAsAlice()
        openChatWith("bob")
        waitFor(hasContentDescription(text(R.string.chat_voice_seek)))
        // Clicks a quarter of the way along the seek bar, at half its height.
        rule.onNode(hasContentDescription(text(R.string.chat_voice_seek))).performTouchInput { click(Offset(width * 0.25f, height / 2f)) }
        // The download runs on another thread while the main looper idles: wait in real time.
        for (i in 0 until 100) { rule.waitForIdle(); if (VoicePlayer.player?.isPlaying == true) break; Thread.sleep(100) }
        assertTrue(VoicePlayer.player!!.isPlaying)
        val local = File(rule.activity.cacheDir, "voice/${sent.file!!.id}.m4a")
        assertTrue(bytes.contentEquals(local.readBytes()))
        // A quarter of the bar is a quarter of the 8 s (to the pixel).
        assertTrue(shadowOf(VoicePlayer.player).currentPositionRaw in 1900..2100)
    }
    /**
     * Native graphics mode makes Bitmap creation, PNG compression and decoding handle real pixels,
     * which the size check needs.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun imageMessageShowsItsPreviewDecodedToAtMost1800Px() {
        val bob = user("bob")
        val chatId = runBlocking { bob.openDirectChat(server.userId("alice")) }
        // At 4000 px, the width is above the 1800 px limit the preview is decoded to.
        val picture = Bitmap.createBitmap(4000, 1000, Bitmap.Config.ARGB_8888).apply { eraseColor(0xff3366cc.toInt()) }
        val png = java.io.ByteArrayOutputStream().also { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val uri = shared("wide.png", png)
        val sent = runBlocking {
            bob.api.uploadFile(chatId, rule.activity.contentResolver, uri, "wide.png", "image/png", png.size.toLong(), "i1")
        }.message
        logInAsAlice()
        openChatWith("bob")
        // The preview (an image named after the file) replaces the file row once downloaded and decoded.
        for (i in 0 until 100) { rule.waitForIdle(); if (rule.onAllNodes(hasContentDescription("wide.png")).fetchSemanticsNodes().isNotEmpty()) break; Thread.sleep(100) }
        rule.onNode(hasContentDescription("wide.png")).assertExists()
        // The same load from the cached file: 4000 px wide is sampled down by 4.
        val preview = runBlocking {
            // The cast lets withContext run LoadCachedBitmapCoroutine itself as its block, on the
            // IO dispatcher.
            withContext(Dispatchers.IO, LoadCachedBitmapCoroutine(sent.file!!, rule.activity, null) as suspend CoroutineScope.() -> Any?)
        } as Bitmap
        // A factor of 2 would leave 2000 px, which is still above 1800. A factor of 4 gives 1000
        // px, so 4000×1000 becomes 1000×250.
        assertEquals(1000 to 250, preview.width to preview.height)
    }
}
