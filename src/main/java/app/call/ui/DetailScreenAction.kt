package app.call.ui

import com.selletor.app.ui.MainActivity

/** Back from the info of a group, to that group's chat; kinds 0 (back press) and 1 (top bar). */
class DetailScreenAction(
    private val activity: MainActivity,
    private val screen: GroupInfoKey,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        activity.navigateTo(GroupChatKey(screen.chatId))
    }
}
