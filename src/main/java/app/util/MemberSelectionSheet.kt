package app.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import app.data.Contact

/** The add-members picker (ParticipantListContent kind 0): the contacts not in [members], each checkable through [onToggle]. */
@Composable
fun MemberSelectionSheet(members: Set<Contact>, selection: SnapshotStateList<Contact>, onToggle: (Any?) -> Any?, modifier: Modifier) =
    CommonHelpers.ContactPickerList(members, selection, onToggle, modifier, null, currentComposer, 0, 0)
