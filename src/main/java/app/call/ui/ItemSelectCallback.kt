package app.call.ui

import app.data.SessionManager
import com.selletor.app.ui.MainActivity

/** Kind 2: a user picked in a group chat opens the direct chat with that user. */
class ItemSelectCallback(
    private val session: SessionManager,
    private val screen: GroupChatKey,
    private val activity: MainActivity,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        activity.navigateTo(ChatKey(value as Int))
    }
}
