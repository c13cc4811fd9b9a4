package app.call.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.AppServices
import app.data.Contact
import app.util.CommonHelpers
import kotlinx.coroutines.CoroutineScope
import screens.step

/**
 * The new-group top bar's create (TopBarContent): the group is made with the trimmed title and the
 * picked members, the photo bytes (when one was picked) are uploaded, then [onCreated] opens it.
 */
class TopBarActionClick(
    private val scope: CoroutineScope,
    private val creating: MutableState<Boolean>,
    private val titleState: MutableState<String>,
    private val avatarState: MutableState<*>,
    private val members: SnapshotStateList<Contact>,
    private val context: Context,
    private val onCreated: (Any?) -> Unit,
    private val canCreate: Boolean,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        val repository = AppServices.repo
        val title = titleState.value.trim()
        val ids = (members as List<Any?>).map { if (it is Contact) it.id else it }.filterIsInstance<Int>()
        val bytes = avatarState.value as ByteArray?
        CommonHelpers.launchWithProgress(scope, creating as MutableState<Any?>, context, step {
            val group = repository.createGroup(title, ids)
            if (bytes != null) repository.uploadBytes(group.id, bytes)
            onCreated(group.id)
        })
    }
}
