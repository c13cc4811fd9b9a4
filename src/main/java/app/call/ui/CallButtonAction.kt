/*
 * Handles a button tied to one group chat: kind 0 opens its info screen, any other kind tries to
 * join the group call. Joining is refused with a toast while a one-to-one call or another group
 * call is active; otherwise permissions are requested first and the join runs after them, with
 * video taken from the chat's current participant entry.
 */
package app.call.ui

import com.selletor.app.ui.MainActivity
import app.io.AppServices

class CallButtonAction(
    private val activity: MainActivity,
    private val target: GroupChatKey,
    private val kind: Int,
) : () -> Unit {
    override operator fun invoke() {
        when (kind) {
            0 -> activity.navigateTo(route = GroupInfoKey(target.chatId))
            else -> {
                val chatId = target.chatId
                val manager = AppServices.calls
                if (manager.isCallActive()) {
                    activity.showToast()
                } else {
                    val gcm = AppServices.groupCalls
                    if (gcm.isActive) {
                        activity.showToast()
                    } else {
                        val gcm3 = AppServices.groupCalls
                        // A chat with no entry in the participant map joins audio-only.
                        val video = gcm3.participantMap.value[chatId]?.video ?: false
                        activity.requestPermissionsThen(
                            action = GroupCallJoinAction(
                                chatId = chatId,
                                kind = 0,
                                video = video,
                            ), video = video
                        )
                    }
                }
            }
        }
    }
}
