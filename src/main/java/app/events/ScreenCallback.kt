package app.events

import app.call.ui.ChatKey
import com.selletor.app.ui.MainActivity

/** Kind 9: a user picked in a direct chat's screen opens the chat with that user. */
class ScreenCallback(
    private val activity: MainActivity,
    private val kind: Int,
    private val screen: ChatKey,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        activity.navigateTo(ChatKey(value as Int))
    }
}
