package app.call.ui

import com.selletor.app.ui.MainActivity

/** Actions of a direct chat's screen: both kinds leave the chat for the chat list. */
class EditScreenAction(
    private val activity: MainActivity,
    private val screen: ChatKey,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        activity.navigateTo(ChatListRoute)
    }
}
