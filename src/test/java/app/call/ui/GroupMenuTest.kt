/*
 * Composes TopAppBarContent for a group that alice creates with bob, and checks the group's photo
 * menu. The remove-photo item must appear only once the group has an avatar, and using it must
 * clear the avatar for alice and for bob. The menu is opened by clicking the first clickable node,
 * so the test relies on the menu button coming first in the row.
 */
package app.call.ui

import com.selletor.app.ui.AppUiTest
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
import androidx.compose.ui.test.performClick
import com.selletor.app.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The group info top bar's menu (TopAppBarContent, DropdownMenuContent) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class GroupMenuTest : AppUiTest() {
    private fun openMenu() {
        rule.onAllNodes(hasClickAction())[0].performClick()
        rule.waitForIdle()
    }

    @Test fun removePhotoIsOfferedOnlyWithAPhotoAndReachesOtherMembers() {
        val alice = user("alice")
        val bob = user("bob")
        // The group is created through alice's repository before composing, so groupsState already
        // holds it when first() looks it up; first() throws if no group matches.
        val groupId = runBlocking { alice.createGroup("Team", listOf(bob.meState.value!!.id)) }.id
        rule.runOnUiThread {
            rule.activity.setContent {
                // Collecting groupsState recomposes the bar whenever the group changes, which is
                // what makes the menu items switch.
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

        // The photo is uploaded through the repository rather than through the menu, so only the
        // removal goes through the UI.
        runBlocking { alice.uploadBytes(groupId, byteArrayOf(-1, -40, -1, -32, 1, 2, 3)) }
        // Waiting on bob's copy confirms the avatar has reached the other member before the menu
        // is reopened; the menu must now offer removal.
        rule.waitUntil(10_000) { bob.groupsState.value.firstOrNull { it.id == groupId }?.avatar != null }
        openMenu()
        rule.onNode(hasText(text(R.string.remove_group_photo))).performClick()
        // Removal is awaited on both clients: first alice's own group state, then bob's copy
        // received from the server.
        rule.waitUntil(10_000) { alice.findGroup(groupId)?.avatar == null }
        rule.waitUntil(10_000) { bob.groupsState.value.firstOrNull { it.id == groupId }?.avatar == null }
        assertNotNull(bob.findGroup(groupId))
        assertEquals(null, alice.findGroup(groupId)!!.avatar)
        // fetchSemanticsNodes gives an empty list instead of failing, so this checks that the item
        // is gone after the photo was removed.
        assertTrue(rule.onAllNodes(hasText(text(R.string.remove_group_photo))).fetchSemanticsNodes().isEmpty())
    }
}
