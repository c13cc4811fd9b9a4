/*
 * Tests group creation, the group info screen and group system messages through MainActivity. Each
 * change is checked on the screen and in a second user's groupsState, which that user's repository
 * fills from the server. Photo choices are answered by giving the activity's pending result a PNG
 * file URI, and menus and scrolled lists are reached through small helpers. Tests that need an
 * existing group create it through a separate repository for the UI user before the UI logs in, so
 * the group list loaded at login holds it.
 */
package com.selletor.app.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import app.call.ui.ChatListRoute
import app.call.ui.ContactsRoute
import app.call.ui.GroupChatKey
import app.call.ui.GroupInfoKey
import app.core.AppServices
import app.data.SessionManager
import app.data.Group
import com.selletor.app.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The group screens (CommonHelpers) from MainActivity against the stand-in server; bob's own client sees each change. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GroupsTest : AppUiTest() {
    /** Answers the image picker the screen launched with a photo file. */
    private fun pickPhoto() {
        // The chosen image is an 800×600 PNG filled with one color, written to the cache folder.
        val picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        val file = File(rule.activity.cacheDir, "photo.png")
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Lets the click that launched the picker settle before its started request is read.
        rule.waitForIdle()
        val shadow = shadowOf(rule.activity)
        val request = shadow.nextStartedActivityForResult.intent
        // The result carries a file: URI as its data, the way a single-image picker answers.
        rule.runOnUiThread { shadow.receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file))) }
    }

    /** Scrolls the screen's list to the node [matcher] finds and returns it. */
    private fun scrolledTo(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        // Assumes the screen has one scrollable node. The node found afterwards is the one now in
        // view.
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(matcher)
        return rule.onNode(matcher)
    }

    /**
     * Waits up to 10 s until the check holds for the group with that id in the other user's list.
     * The check gets null while that user doesn't have the group.
     */
    private fun seenByBob(bob: SessionManager, id: Int, check: (Group?) -> Boolean) =
        rule.waitUntil(10_000) { check(bob.groupsState.value.firstOrNull { it.id == id }) }

    private fun openMenu(item: Int) {
        // Opens the overflow menu by its description, then taps the item by its string resource.
        rule.onNode(hasContentDescription(text(R.string.menu))).performClick()
        rule.onNode(hasText(text(item))).performClick()
    }

    @Test fun createsGroupWithTwoMembersAndPhoto() {
        val bob = user("bob")
        logInAsAlice()
        rule.runOnUiThread { rule.activity.navigateTo(ContactsRoute) }
        rule.onNode(hasContentDescription(text(R.string.add_group_photo))).performClick()
        pickPhoto()
        // The group photo preview shows that the picked image was accepted.
        waitFor(hasContentDescription(text(R.string.group_photo)))
        rule.onNode(hasSetTextAction() and hasText(text(R.string.group_name))).performTextReplacement("Team")
        rule.onNode(hasText("Bob Brown") and hasClickAction()).performClick()
        rule.onNode(hasText("Carol Clark") and hasClickAction()).performClick()
        rule.onNode(hasContentDescription(text(R.string.create_group))).performClick()

        rule.waitUntil(10_000) { rule.activity.screenState.value is GroupChatKey }
        // Creating the group navigates to its chat, and that key carries the new group's id.
        val id = (rule.activity.screenState.value as GroupChatKey).chatId
        // The other user's copy must have the title, an avatar and the expected set of member ids.
        seenByBob(bob, id) { it != null && it.title == "Team" && it.avatar != null && it.memberIds.toSet() == setOf(1, 2, 3) }
    }

    @Test fun infoScreenRenamesAddsAndRemovesMembers() {
        val bob = user("bob")
        // Made before the UI's login (by alice's other client), so the list the login loads holds it.
        val id = runBlocking { user("alice").createGroup("Team", listOf(2, 3)) }.id
        logInAsAlice()
        rule.runOnUiThread { rule.activity.navigateTo(GroupInfoKey(id)) }
        waitFor(hasText(text(R.string.group_owner)))
        scrolledTo(hasText("Carol Clark"))

        openMenu(R.string.rename_group)
        // The rename field is the text field inside the dialog, not one on the screen behind it.
        val field = rule.onNode(hasSetTextAction() and hasAnyAncestor(isDialog()))
        field.performTextReplacement("   ")
        // A blank name leaves save disabled.
        rule.onNode(hasText(text(R.string.save)) and hasClickAction()).assertIsNotEnabled()
        field.performTextReplacement("Crew")
        rule.onNode(hasText(text(R.string.save)) and hasClickAction()).performClick()
        seenByBob(bob, id) { it?.title == "Crew" }

        rule.onNode(hasText(text(R.string.add_members)) and hasClickAction()).performClick()
        rule.onNode(hasText("Dave Davis") and hasClickAction()).performClick()
        // The first tap opens the member picker, and this second tap, on the same label, confirms
        // the selection.
        rule.onNode(hasText(text(R.string.add_members)) and hasClickAction()).performClick()
        seenByBob(bob, id) { it?.memberIds?.contains(4) == true }

        // Waits for the info screen again after the picker closes.
        waitFor(hasText(text(R.string.group_owner)))
        // The remove button's description includes the member's name, which picks that member's
        // row.
        scrolledTo(hasContentDescription(text(R.string.remove_member_named, "Carol Clark"))).performClick()
        // Removal is confirmed in a dialog.
        rule.onNode(hasText(text(R.string.remove_member)) and hasAnyAncestor(isDialog())).performClick()
        seenByBob(bob, id) { it != null && 3 !in it.memberIds }
    }

    @Test fun photoChangesAndGoesThenLeavingClosesTheGroup() {
        val bob = user("bob")
        // Made before the UI's login (by alice's other client), so the list the login loads holds it.
        val id = runBlocking { user("alice").createGroup("Team", listOf(2)) }.id
        logInAsAlice()
        rule.runOnUiThread { rule.activity.navigateTo(GroupInfoKey(id)) }
        waitFor(hasText(text(R.string.group_owner)))

        openMenu(R.string.change_group_photo)
        pickPhoto()
        seenByBob(bob, id) { it?.avatar != null }
        // Removing the photo sets the other user's avatar back to null.
        openMenu(R.string.remove_group_photo)
        seenByBob(bob, id) { it != null && it.avatar == null }

        scrolledTo(hasText(text(R.string.leave_group)) and hasClickAction()).performClick()
        rule.onNode(hasText(text(R.string.leave)) and hasAnyAncestor(isDialog())).performClick()
        // Leaving is confirmed in a dialog and returns to the chat list. After that, the UI user's
        // repository no longer finds the group.
        rule.waitUntil(10_000) { rule.activity.screenState.value == ChatListRoute }
        assertNull(AppServices.repo.findGroup(id))
        seenByBob(bob, id) { it != null && it.memberIds == listOf(2) }
        // The one remaining member, id 2, stays as the only member and becomes owner.
        assertEquals(2, bob.findGroup(id)!!.ownerId)
    }

    @Test fun homePreviewAndChatShowTheGroupsSystemMessages() {
        val bob = user("bob")
        // The other user creates and renames the group before the UI logs in, so both events
        // already exist as system messages.
        val group = runBlocking { bob.createGroup("Team", listOf(1)) }
        runBlocking { bob.renameGroup(group.id, "Crew") }
        logInAsAlice()
        val renamed = text(R.string.system_renamed, "Bob Brown", "Crew")
        // The rename message shows first as the home list's preview, then the creation and rename
        // messages both show in the chat.
        waitFor(hasText(renamed))
        rule.runOnUiThread { rule.activity.navigateTo(GroupChatKey(group.id)) }
        waitFor(hasText(text(R.string.system_created, "Bob Brown")))
        rule.onNode(hasText(renamed)).assertExists()
    }
}
