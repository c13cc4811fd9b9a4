package app.call.ui

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import app.data.ChatRepository
import com.selletor.app.App
import com.selletor.app.R
import com.selletor.app.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ChatServer

/** The group info top bar's menu (TopAppBarContent, DropdownMenuContent) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class GroupMenuTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val server = ChatServer()
    private lateinit var base: String
    private val repos = mutableListOf<ChatRepository>()

    @Before fun start() { base = server.start() }

    @After fun stop() {
        repos.forEach { it.socket.autoReconnect = false; it.socket.session?.cancel() }
        server.stop()
    }

    private fun signIn(login: String): ChatRepository {
        val app = rule.activity.application as App
        return app.newRepository(app.getSharedPreferences("menu-$login", Context.MODE_PRIVATE)).also {
            repos += it
            runBlocking { it.login(base, login, "$login-pass") }
        }
    }

    private fun text(id: Int) = rule.activity.getString(id)

    private fun openMenu() {
        rule.onAllNodes(hasClickAction())[0].performClick()
        rule.waitForIdle()
    }

    @Test fun removePhotoIsOfferedOnlyWithAPhotoAndReachesOtherMembers() {
        val alice = signIn("alice")
        val bob = signIn("bob")
        val groupId = runBlocking { alice.createGroup("Team", listOf(bob.meState.value!!.id)) }.id
        rule.runOnUiThread {
            rule.activity.setContent {
                val group = alice.groupsState.collectAsState().value.first { it.id == groupId }
                val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) {}
                val busy = remember { mutableStateOf(false) }
                val menu = remember { mutableStateOf(false) }
                Row {
                    TopAppBarContent(
                        true, busy, menu, launcher, group, rememberCoroutineScope(), rule.activity, alice, groupId,
                        remember { mutableStateOf(false) }, remember { mutableStateOf(false) },
                    )
                }
            }
        }
        openMenu()
        rule.onNode(hasText(text(R.string.change_group_photo))).assertExists()
        rule.onNode(hasText(text(R.string.remove_group_photo))).assertDoesNotExist()
        rule.onNode(hasText(text(R.string.leave_group))).performClick()

        runBlocking { alice.uploadBytes(groupId, byteArrayOf(-1, -40, -1, -32, 1, 2, 3)) }
        rule.waitUntil(10_000) { bob.groupsState.value.firstOrNull { it.id == groupId }?.avatar != null }
        openMenu()
        rule.onNode(hasText(text(R.string.remove_group_photo))).performClick()
        rule.waitUntil(10_000) { alice.findGroup(groupId)?.avatar == null }
        rule.waitUntil(10_000) { bob.groupsState.value.firstOrNull { it.id == groupId }?.avatar == null }
        assertNotNull(bob.findGroup(groupId))
        assertEquals(null, alice.findGroup(groupId)!!.avatar)
        assertTrue(rule.onAllNodes(hasText(text(R.string.remove_group_photo))).fetchSemanticsNodes().isEmpty())
    }
}
