/*
 * Routes one callback argument to a MainActivity action picked by kind, casting the argument for
 * that branch; a value of the wrong type throws ClassCastException.
 */
package app.call.ui

import app.data.Contact
import com.selletor.app.ui.MainActivity

class ActivityCallbacks(
    private val activity: MainActivity,
    private val kind: Int,
) : (Any?) -> Unit {
    override operator fun invoke(value: Any?) {
        when (kind) {
            0 -> activity.navigateTo(route = ChatKey((value as Contact).id))
            1 -> activity.acceptCall(video = (value as Boolean))
            2 -> activity.joinGroupCall(video = (value as Boolean))
            3 -> activity.navigateTo(route = ChatKey((value as Int)))
            // Kind 4 and every unlisted kind open the same group chat route.
            4 -> activity.navigateTo(route = GroupChatKey((value as Int)))
            else -> activity.navigateTo(route = GroupChatKey((value as Int)))
        }
    }
}
